/*
 * Runs one TCP chat session on its own thread: run opens the socket, reports the result to the
 * ConnectionListener, sends an init and then a join message, and loops over readMessages until
 * stopped or the socket closes. Incoming frames are a two-byte length followed by UTF-8 text, and
 * each complete text is posted to the Handler as a what-0 Message. Outgoing messages are single
 * JSON objects ended by a newline, written from whichever thread calls the send methods. Other
 * classes read the public socket, stopped and messageReceived fields to close the link and to
 * decide on reconnecting.
 */
package com.sylera.ishow.Chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.bean.Anchor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责Socket连接，以及读取消息、发送消息到服务器里
 */
public class ChatSocketThread extends Thread {
    /**
     * Public so the connection listener can close it from outside; null until run connects, and
     * reset to null when a connect fails while not stopped.
     */
    public Socket socket = null;
    private BufferedInputStream bufferedInput = null;
    private OutputStream outputStream = null;
    private InputStream rawInput = null;
    /**
     * Set true by shutdown; once true, the loss handling in run and readMessages no longer calls
     * the listener, and run's read loop ends.
     */
    public boolean stopped = false;
    private String host;
    private int port;
    private String roomUserId;
    private String sendUserId;
    private Handler handler;
    private ConnectionListener listener;
    /**
     * True once a full frame has been posted, false after a read or connect failure; ReconnectTask
     * uses it to tell whether the link is live.
     */
    public boolean messageReceived;
    /**
     * Its code field picks the join format in sendJoin, and the object is modified there when code
     * is 1.
     */
    private JSONObject joinInfo;
    /**
     * When non-empty, this is sent as the init message's e value instead of one computed with
     * AnchorUtil.encrypt.
     */
    private String cachedKey;

    /**
     * Only stores the arguments; no socket is opened until the thread is started.
     */
    public ChatSocketThread(String host, int port, String roomUserId, String sendUserId, Handler handler, ConnectionListener listener, String cachedKey, JSONObject joinInfo) {
        this.host = host;
        this.port = port;
        this.roomUserId = roomUserId;
        this.sendUserId = sendUserId;
        this.handler = handler;
        this.listener = listener;
        this.joinInfo = joinInfo;
        this.cachedKey = cachedKey;
    }

    /**
     * Reads the first two bytes as a big-endian signed short, e.g. 0x01, 0x2C gives 300; a first
     * byte of 0x80 or above yields a negative value.
     */
    public static short bytesToShort(byte[] b) {
        return (short) ((short) ((short) (b[0] & 255) << 8) | (short) (b[1] & 255));
    }

    // Reads length-prefixed (2-byte header) messages and posts each to the handler
    private void readMessages() {
        if (bufferedInput != null) {
            try {
                byte[] buffer;

                // A closed socket skips reading, and run's loop condition then ends the thread.
                if (socket.isClosed()) {

                } else {
                    // Starts out expecting a two-byte header; content and readSize collect the
                    // current frame's text.
                    buffer = new byte[2];
                    String content = "";
                    int readSize = 0;

                    while (true) {
                        int n;
                        // End of stream returns to run, which calls readMessages again while
                        // stopped is false and the socket is open.
                        if ((n = bufferedInput.read(buffer)) == -1)
                            return;


                        // A read of exactly two bytes is taken as a header; the length counts the
                        // header itself, so a value of 12 gives a 10-byte payload buffer.
                        if (n == 2) {
                            short len = bytesToShort(buffer);
                            // A length below 2, negative values included, leaves the two-byte
                            // buffer in place, so the next read is again treated as a header.
                            if (len >= n) {
                                buffer = new byte[len - n];
                            }

                        } else {
                            // Each chunk is decoded as UTF-8 on its own and appended to the frame
                            // text.
                            String line = new String(buffer, 0, n, "utf-8");
                            readSize += n;
                            content = (new StringBuilder(content)).append(line).toString();

                            // If fewer bytes than this buffer holds have arrived in total, the
                            // next buffer is sized to the difference; a 10-byte payload read as 4
                            // then 6 bytes gives a 6-byte buffer, then readSize 10, which
                            // completes the frame.
                            if (readSize < buffer.length) {
                                buffer = new byte[buffer.length - readSize];
                            } else {
                                // Marks the link as having delivered data and posts the whole text
                                // as a what-0 Message, the code MessageHandler acts on.
                                messageReceived = true;
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = content;
                                handler.sendMessage(msg);

                                // Back to header mode for the next frame.
                                buffer = new byte[2];
                                content = "";
                                readSize = 0;

                            }
                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
                // After shutdown the exception is expected and ignored; otherwise the socket is
                // closed, which ends run's loop, and the listener is told of the loss.
                if (!stopped) {
                    messageReceived = false;
                    try {
                        socket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    listener.onConnectionLost();
                }
            }
        }
    }

    /**
     * Closing the socket makes a blocked read in readMessages fail with an IOException; stopped is
     * set after the close and stays unchanged if close throws.
     */
    public void shutdown() {
        try {
            if (socket != null) {
                socket.close();
            }
            stopped = true;
        } catch (IOException e) {
        }

    }

    /**
     * Does nothing without a socket or for empty content; anchor must be non-null, and its user id
     * becomes to_user_id, or an empty string when absent.
     */
    public void sendChat(String content, Anchor anchor, int isPublic) {
        if (socket != null) {
            if (!"".equals(content)) {

                JSONObject chatObj = new JSONObject();
                try {
                    String toUserId = ((anchor.getUser_id() != null) ? anchor.getUser_id() : "");
                    chatObj.put("room_user_id", roomUserId);
                    chatObj.put("send_user_id", sendUserId);
                    chatObj.put("mtype", "send");
                    chatObj.put("to_user_id", toUserId);
                    chatObj.put("flyWord", "0");
                    chatObj.put("whisper", Integer.toString(isPublic));
                    chatObj.put("drawing", "0");

                    JSONObject chatdo = new JSONObject();
                    chatdo.put("otherflag", "2");
                    chatObj.put("chatdo", chatdo);

                    // Newlines are stripped from the text, so "hi\nall" is sent as "hiall".
                    chatObj.put("msg", content.replaceAll("\n", ""));

                    // The message ends with a newline; getBytes() here uses the platform default
                    // charset, while the other senders name UTF-8.
                    byte[] bytes = (new StringBuilder(String.valueOf(chatObj.toString()))).append("\n").toString().getBytes();

                    // IO errors here are only printed and not passed to the listener.
                    outputStream.write(bytes);
                    outputStream.flush();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Like the other senders this does nothing while socket is null, so it is skipped after a
     * failed connect.
     */
    public void sendJoin() {
        if (socket != null) {
            try {
                String s3 = "{\"mtype\":\"join\",\"room_user_id\":\"" + roomUserId + "\",\"send_user_id\":\"" + sendUserId + "\",\"flyWord\":\"0\",\"chatdo\":{\"otherflag\":\"2\"},\"msg\":\"\",\"drawing\":\"0\",\"to_user_id\":\"\"}";

                JSONObject join = new JSONObject();
                try {
                    join.put("mtype", "join");
                    join.put("room_user_id", roomUserId);
                    join.put("send_user_id", sendUserId);
                    join.put("flyWord", "0");
                    join.put("msg", "");
                    join.put("drawing", "0");
                    join.put("to_user_id", "");

                    // optInt returns 0 when code is missing, which selects the plain chatdo
                    // branch.
                    int joinlevel = joinInfo.optInt("code");
                    if (joinlevel != 1) {
                        JSONObject chatdo = new JSONObject();
                        chatdo.put("otherflag", "2");
                        join.put("chatdo", chatdo);
                    } else {
                        // With code 1 the join is marked public, and joinInfo itself, minus code
                        // and plus otherflag, becomes chatdo; this changes the caller's object, so
                        // a later call with the same object takes the plain branch.
                        join.put("public", "1");

                        joinInfo.put("otherflag", "2");
                        joinInfo.remove("code");
                        join.put("chatdo", joinInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Encoded as UTF-8 and ended with a newline.
                byte bytes[] = (new StringBuilder(String.valueOf(join.toString()))).append("\n").toString().getBytes("utf-8");
                outputStream.write(bytes);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the init message, whose e value is derived from the room and sender ids or taken from
     * the cached key.
     */
    public void sendInit() {
        if (socket != null) {
            // The input to AnchorUtil.encrypt is the room user id, then the send user id, then a
            // fixed suffix, with no separators.
            String t = (new StringBuilder(String.valueOf(roomUserId))).append(sendUserId).append("CHAT_SALT_PLACEHOLDER").toString();
            String encrypt = TextUtils.isEmpty(cachedKey)?AnchorUtil.encrypt(t):cachedKey;
            String init = "{\"mtype\":\"init\",\"room_user_id\":\"" + roomUserId + "\",\"send_user_id\":\"" + sendUserId + "\",\"flyWord\":\"0\",\"chatdo\":{\"otherflag\":\"2\"},\"msg\":\"\",\"drawing\":\"0\",\"ver\":\"1\",\"to_user_id\":\"\",\"e\":\"" + encrypt + "\"}";
            byte bytes[] = null;
            try {
                bytes = (new StringBuilder(String.valueOf(init))).append("\n").toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                outputStream.write(bytes);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the minimal heart message; HeartbeatTask calls it from its timer thread.
     */
    public void sendHeartbeat() {
        if (socket != null) {
            String heart = "{\"mtype\":\"heart\"}";
            byte bytes[] = null;
            try {
                bytes = (new StringBuilder(String.valueOf(heart))).append("\n").toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            try {
                outputStream.write(bytes);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        try {
            // Any earlier socket is closed before a new one is opened to host and port;
            // onConnected is called only after both streams are obtained.
            if (socket != null) {
                socket.close();
            }

            socket = new Socket(host, port);
            outputStream = socket.getOutputStream();
            rawInput = socket.getInputStream();
            bufferedInput = new BufferedInputStream(rawInput);

            listener.onConnected();
        } catch (Exception e) {
            e.printStackTrace();

            // A failed connect clears messageReceived, drops the socket to null and reports the
            // loss, unless shutdown has already run.
            if (!stopped) {
                messageReceived = false;
                try {
                    if (socket != null) {
                        socket.close();
                        socket = null;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                listener.onConnectionLost();
            }
        }
        // Init must come before join; both are skipped when socket is null after a failed connect.
        sendInit();
        sendJoin();

        if (socket != null) {
            // readMessages returns on end of stream, an error or a closed socket, and the loop
            // checks stopped and isClosed again before reading.
            while ((!stopped && !socket.isClosed())) {
                readMessages();
            }
        }
    }
}
