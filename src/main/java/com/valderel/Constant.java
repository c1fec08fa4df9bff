package com.valderel;

import java.util.ArrayList;

public class Constant {
    // the received notifications, one entry per message in each list
    public static ArrayList<String> TIME = new ArrayList<>();
    public static ArrayList<String> MESSAGE = new ArrayList<>();
    public static ArrayList<String> MESSAGE_IDS = new ArrayList<>();
    public static boolean view = false;
}
