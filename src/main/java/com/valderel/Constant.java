package com.valderel;

import java.util.ArrayList;

public class Constant {
    // the received notifications, one entry per message in each list
    public static ArrayList<String> TIME = new ArrayList<>();
    public static ArrayList<String> MESSAGE = new ArrayList<>();
    public static ArrayList<String> MESSAGE_IDS = new ArrayList<>();
    // the id of the message being deleted on the server
    public static String MESSAGE_ID;
    public static boolean view = false;
}
