/*
 * Data holder for one channel entry: channel id and type, sequence markers, a version, an unread
 * count, a display name and image, and a list of recent messages. Nested RecentsDTO entries each
 * carry a HeaderDTO of three int flags and the message body as a String payload that this class
 * never parses. The class carries no mapping annotations, so renaming a field changes the name any
 * reflection-based serializer knows it by. All state is plain fields behind getters and setters,
 * with no validation or derived values.
 */
package com.milanix.networklib.bean;

import java.util.List;

public class ImListBean {

    private String channel_id;
    private int channel_type;
    private long timestamp;
    /**
     * last_msg_seq, offset_msg_seq and readed_to_msg_seq are ints, while version and timestamp are
     * longs. No method here relates them to each other or checks their range.
     */
    private int last_msg_seq;
    private String last_client_msg_no;
    /**
     * name and img start as empty strings, so a freshly built instance returns "" rather than null
     * until something overwrites them.
     */
    private String name = "";
    private String img = "";
    private int offset_msg_seq;
    private int readed_to_msg_seq;
    private long version;
    /**
     * The explicit 0 only restates the int default. The count changes only through setUnread, and
     * nothing here keeps it consistent with the sequence fields.
     */
    private int unread = 0;
    private List<RecentsDTO> recents;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public int getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(int channel_type) {
        this.channel_type = channel_type;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getLast_msg_seq() {
        return last_msg_seq;
    }

    public void setLast_msg_seq(int last_msg_seq) {
        this.last_msg_seq = last_msg_seq;
    }

    public String getLast_client_msg_no() {
        return last_client_msg_no;
    }

    public void setLast_client_msg_no(String last_client_msg_no) {
        this.last_client_msg_no = last_client_msg_no;
    }

    public int getOffset_msg_seq() {
        return offset_msg_seq;
    }

    public void setOffset_msg_seq(int offset_msg_seq) {
        this.offset_msg_seq = offset_msg_seq;
    }

    public int getReaded_to_msg_seq() {
        return readed_to_msg_seq;
    }

    public void setReaded_to_msg_seq(int readed_to_msg_seq) {
        this.readed_to_msg_seq = readed_to_msg_seq;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public List<RecentsDTO> getRecents() {
        return recents;
    }

    public void setRecents(List<RecentsDTO> recents) {
        this.recents = recents;
    }

    public static class RecentsDTO {

        /**
         * An object reference, so it stays null when not set, unlike the primitive fields below,
         * which default to 0.
         */
        private HeaderDTO header;
        private int setting;
        /**
         * The id is held twice, as this long and as the String message_idstr. Each setter updates
         * only its own field, so keeping the two in step is up to the caller.
         */
        private long message_id;
        private String message_idstr;
        private String client_msg_no;
        private String stream_idstr;
        private int message_seq;
        private String from_uid;
        private String channel_id;
        private int channel_type;
        private int expire;
        /**
         * An int here, while the outer class's timestamp is a long. This one holds at most
         * 2147483647, and moving a value from the outer field into it needs a narrowing cast.
         */
        private int timestamp;
        /**
         * Kept as an undecoded String; any decoding happens in callers.
         */
        private String payload;

        public HeaderDTO getHeader() {
            return header;
        }

        public void setHeader(HeaderDTO header) {
            this.header = header;
        }

        public int getSetting() {
            return setting;
        }

        public void setSetting(int setting) {
            this.setting = setting;
        }

        public long getMessage_id() {
            return message_id;
        }

        public void setMessage_id(long message_id) {
            this.message_id = message_id;
        }

        public String getMessage_idstr() {
            return message_idstr;
        }

        public void setMessage_idstr(String message_idstr) {
            this.message_idstr = message_idstr;
        }

        public String getClient_msg_no() {
            return client_msg_no;
        }

        public void setClient_msg_no(String client_msg_no) {
            this.client_msg_no = client_msg_no;
        }

        public String getStream_idstr() {
            return stream_idstr;
        }

        public void setStream_idstr(String stream_idstr) {
            this.stream_idstr = stream_idstr;
        }

        public int getMessage_seq() {
            return message_seq;
        }

        public void setMessage_seq(int message_seq) {
            this.message_seq = message_seq;
        }

        public String getFrom_uid() {
            return from_uid;
        }

        public void setFrom_uid(String from_uid) {
            this.from_uid = from_uid;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public int getChannel_type() {
            return channel_type;
        }

        public void setChannel_type(int channel_type) {
            this.channel_type = channel_type;
        }

        public int getExpire() {
            return expire;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public String getPayload() {
            return payload;
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        /**
         * Three header flags stored as ints, not booleans, so any int value can be held, not only
         * 0 or 1. All three default to 0 when never set.
         */
        public static class HeaderDTO {

            private int no_persist;
            private int red_dot;
            private int sync_once;

            public int getNo_persist() {
                return no_persist;
            }

            public void setNo_persist(int no_persist) {
                this.no_persist = no_persist;
            }

            public int getRed_dot() {
                return red_dot;
            }

            public void setRed_dot(int red_dot) {
                this.red_dot = red_dot;
            }

            public int getSync_once() {
                return sync_once;
            }

            public void setSync_once(int sync_once) {
                this.sync_once = sync_once;
            }
        }
    }
}
