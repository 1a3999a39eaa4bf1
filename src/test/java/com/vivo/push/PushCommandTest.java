/*
 * Round-trips push commands through an Intent. toIntent writes a command's fields into the given
 * intent, and PushCommand.fromIntent reads the command type back, picks the matching subclass and
 * restores its fields. The second test checks that an intent with no type, an unknown type or
 * malformed JSON decodes to null instead of throwing.
 */
package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.PassThroughCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.MessageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushCommandTest {

    @Test
    public void commandsRoundTripThroughAnIntentByType() {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setTitle("title");
        item.setSkipType(4);
        item.setParams(Collections.singletonMap("k", "v"));
        NotificationItemCommand notification = new NotificationItemCommand();
        notification.item = item;
        notification.setPackageName("unnamed.app");
        Intent intent = new Intent();
        // toIntent fills the intent passed in rather than returning a new one.
        notification.toIntent(intent);

        // The decoded object must be a NotificationItemCommand, which shows the type chose the
        // subclass. The package name, title, skip type and params map must all survive the trip.
        PushCommand decoded = PushCommand.fromIntent(intent);
        assertTrue(decoded instanceof NotificationItemCommand);
        assertEquals("unnamed.app", decoded.getPackageName());
        InsideNotificationItem back = ((NotificationItemCommand) decoded).getItem();
        assertEquals("title", back.getTitle());
        assertEquals(4, back.getSkipType());
        assertEquals("v", back.getParams().get("k"));

        UnvarnishedMessage message = new UnvarnishedMessage();
        message.setContent("payload");
        PassThroughCommand passThrough = new PassThroughCommand();
        passThrough.message = message;
        intent = new Intent();
        passThrough.toIntent(intent);
        decoded = PushCommand.fromIntent(intent);
        // A pass-through command carries type 3 after decoding, and its message content is
        // restored.
        assertEquals(3, decoded.getType());
        assertEquals("payload", ((PassThroughCommand) decoded).getMessage().getContent());
    }

    @Test
    public void unknownOrMissingCommandsDecodeToNothing() {
        assertNull(PushCommand.fromIntent(new Intent()));
        // fromIntent reads the type from the "command" extra, and 999 matches no command class.
        assertNull(PushCommand.fromIntent(new Intent().putExtra("command", 999)));
        // Unparsable JSON yields null rather than an exception.
        assertNull(MessageUtil.fromJson("{not json"));
    }
}
