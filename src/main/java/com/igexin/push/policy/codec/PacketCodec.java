/*
 * Converts between protocol frames and SocketMessage wire objects as one stage of a ChainLink
 * pipeline. apply encodes a BasePacket, or an array of them, into SocketMessages. applyChecked
 * maps an incoming SocketMessage's type to a frame class, decodes the body, and filters the result
 * by mode and subtype. For some messages it also requires an acknowledgement check on a JSON
 * payload in isValidAck. decodeMessage repeats the same decoding and filtering.
 */
package com.igexin.push.policy.codec;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.util.log.CoreLogger;
import com.igexin.base64.ChainLink;
import com.igexin.base.util.scheduler.task.Task;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.protocol.FrameTypeFive;
import com.igexin.push.protocol.FrameTypeNinetySeven;
import com.igexin.push.protocol.FrameTypeThirtySeven;
import com.igexin.push.protocol.FrameTypeTwenty;
import com.igexin.push.protocol.FrameTypeTwentySix;
import com.igexin.push.protocol.FrameTypeZero;
import com.igexin.push.protocol.SocketMessage;
import com.igexin.push.protocol.PushPacket;

import org.json.JSONObject;

public final class PacketCodec extends ChainLink {
    private static final String EMPTY = "";

    /**
     * Passes a fixed byte 0 to the ChainLink constructor and attaches nextStage.
     */
    public PacketCodec(String name, ChainLink nextStage) {
        super(name, (byte) 0);
        attach(nextStage);
    }

    /**
     * Accepts only type-26 messages, whose frame is then cast to FrameTypeTwentySix. It returns
     * true only when the payload parses as a JSON object holding the fixed key with the fixed
     * expected value. A payload that is not a String or not valid JSON is logged and yields false.
     */
    private static boolean isValidAck(SocketMessage message, BasePacket packet) {
        String key = StringDecryptor._se_v1("").intern();
        if (message.type != 26) return false;

        FrameTypeTwentySix ack = (FrameTypeTwentySix) packet;
        if (ack.hasPayload() && ack.payload != null) {
            try {
                JSONObject json = new JSONObject((String) ack.payload);
                if (json.has(key)) {
                    String val = json.getString(key);
                    if (val != null && val.equals(StringDecryptor._se_v1("").intern())) {
                        return true;
                    }
                }
            } catch (Exception e) {
                CoreLogger.print(new StringBuilder(StringDecryptor._se_v1("").intern()).append(e.toString()).toString());
            }
        }
        return false;
    }

    private static Task decodeMessage(Object data) {
        if (data == null) return null;

        SocketMessage message = (SocketMessage) data;
        BasePacket frame;

        // Type codes 0, 20, 37, 9, 5, 26 and 97 select a frame class; any other type leaves frame
        // null, and the method returns null.
        switch (message.type) {
            case 0:
                frame = new FrameTypeZero();
                break;
            case 20:
                frame = new FrameTypeTwenty();
                break;
            case 37:
                frame = new FrameTypeThirtySeven();
                break;
            case 9:
                frame = new PushPacket();
                break;
            case 5:
                frame = new FrameTypeFive();
                break;
            case 26:
                frame = new FrameTypeTwentySix();
                break;
            case 97:
                frame = new FrameTypeNinetySeven();
                break;
            default:
                frame = null;
                break;
        }

        // Only modes 1 and 7 are decoded. Mode 7 passes any known frame except subtype 32, which
        // must pass isValidAck. Mode 1 always needs isValidAck, so only type-26 frames survive it.
        if (message.mode == 1 || message.mode == 7) {
            if (frame != null) {
                frame.decode(message.body);
                if (message.mode == 7) {
                    if (message.subtype == 32) {
                        return isValidAck(message, frame) ? frame : null;
                    }
                    return frame;
                } else {
                    return isValidAck(message, frame) ? frame : null;
                }
            }
        }

        return null;
    }

    @Override
    public final Object apply(Object input) {
        Object result;

        // A single packet keeps its second and third fields; the array branch below copies only
        // the type and the encoded body.
        if (input instanceof BasePacket) {
            BasePacket packet = (BasePacket) input;
            SocketMessage message = new SocketMessage();
            message.type = (byte) packet.type;
            message.setBody(packet.encode());
            message.second = packet.second;
            message.third = packet.third;
            result = message;
        } else if (input instanceof BasePacket[]) {
            BasePacket[] packets = (BasePacket[]) input;
            // The output array is index-aligned with the input, and an empty input array gives an
            // empty message array.
            SocketMessage[] messages = new SocketMessage[packets.length];
            for (int i = 0; i < packets.length; i++) {
                messages[i] = new SocketMessage();
                messages[i].type = (byte) packets[i].type;
                messages[i].setBody(packets[i].encode());
            }
            result = messages;
        } else {
            // Any other input, including null, encodes to null.
            result = null;
        }

        return result;
    }

    @Override
    public final Object applyChecked(Object data) {
        if (data != null) {
            SocketMessage message = (SocketMessage) data;
            BasePacket packet;

            // This is the same type-to-frame mapping as in decodeMessage, so keep the two switches
            // in step when adding a frame type.
            switch (message.type) {
                case 0:
                    packet = new FrameTypeZero();
                    break;
                case 20:
                    packet = new FrameTypeTwenty();
                    break;
                case 37:
                    packet = new FrameTypeThirtySeven();
                    break;
                case 9:
                    packet = new PushPacket();
                    break;
                case 5:
                    packet = new FrameTypeFive();
                    break;
                case 26:
                    packet = new FrameTypeTwentySix();
                    break;
                case 97:
                    packet = new FrameTypeNinetySeven();
                    break;
                default:
                    packet = null;
                    break;
            }

            if (message.mode == 1 || message.mode == 7) {
                if (packet != null) {
                    packet.decode(message.body);
                    if (message.mode == 7) {
                        // Example: a mode-7 message of type 20 with subtype 32 fails isValidAck,
                        // since that check requires type 26, so it is dropped; with subtype 0 it
                        // is returned.
                        if (message.subtype == 32 && !isValidAck(message, packet)) {
                            return null;
                        }
                        return packet;
                    }
                    // Only mode 1 reaches here, and a frame is returned only if it is a type-26
                    // acknowledgement carrying the expected JSON value.
                    return isValidAck(message, packet) ? packet : null;
                }
            }

            return null;
        }

        return null;
    }
}
