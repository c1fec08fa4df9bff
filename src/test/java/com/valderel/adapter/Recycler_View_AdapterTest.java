/*
 * Checks that a long press and a confirmed delete remove that row's message from the shared lists
 * at once and send its id to the server. AsyncTasks are held in pending instead of being run. The
 * test can therefore delete two rows before any request goes out, then check that each request
 * carries the id of the row that was pressed.
 */
package com.valderel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valderel.Constant;
import com.valderel.LocalClient;
import com.valderel.Notifications;
import com.valderel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class Recycler_View_AdapterTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    private final List<Runnable> pending = new ArrayList<>();

    @Before
    public void queueTasks() {
        // pending::add keeps each task's work until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
    }

    private String deletedMessageId() throws InterruptedException {
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("name=\"messageid\""));
        // The first part's value is the text between the first blank line and the next line break,
        // so "1" for the first row.
        return body.split("\r\n\r\n")[1].split("\r\n")[0];
    }

    @Test
    public void longPressDeletesThePressedRowEachTime() throws Exception {
        RecyclerView list = Notifications.open("m1", "m2", "m3").findViewById(R.id.recyclerview);
        ((Recycler_View_Adapter) list.getAdapter()).client = LocalClient.to(server.getHostName(), server.getPort());
        // Row views are taken before any delete, so the test keeps pressing the same rows while
        // their positions shift.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        server.enqueue(new MockResponse().setBody("{\"d\":{\"status\":\"true\"}}"));
        // Two responses for the two confirmed deletes; the cancelled third delete must use
        // neither.
        server.enqueue(new MockResponse().setBody("{\"d\":{\"status\":\"true\"}}"));

        first.performLongClick();
        Notifications.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("m2", "m3"), Constant.MESSAGE);
        // The text of a deleted row is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.descreption).getVisibility());

        second.performLongClick();
        Notifications.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("m3"), Constant.MESSAGE);
        // Ids start at "1" in the order the messages were sent, so after deleting the first two
        // rows only "3" is left.
        assertEquals(Arrays.asList("3"), Constant.MESSAGE_IDS);
        assertEquals(1, Constant.TIME.size());
        // both requests run only now, after the second delete: each still carries its own row's id
        pending.forEach(Runnable::run);
        assertEquals("1", deletedMessageId());
        assertEquals("2", deletedMessageId());

        third.performLongClick();
        Notifications.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("m3"), Constant.MESSAGE);
        assertEquals(View.VISIBLE, third.findViewById(R.id.descreption).getVisibility());
        // Two requests in all: cancelling the third delete sent nothing.
        assertEquals(2, server.getRequestCount());
    }
}
