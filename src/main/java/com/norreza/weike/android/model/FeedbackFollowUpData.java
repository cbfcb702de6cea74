/*
 * Plain mutable holder for one feedback follow-up entry: update time, type code and name, content
 * and reply. It also carries a list of type options and a list of earlier records of this same
 * class, so one top-level object can hold its own history as nested entries. It is neither
 * Parcelable nor Serializable.
 */
package com.norreza.weike.android.model;

import java.util.List;

public class FeedbackFollowUpData {
    private String update_time;
    private String t_type;
    private String t_type_name;
    private String content;
    private String reply;
    private List<FollowData> all_track_type;
    /**
     * Self-referential list in which each element may carry its own track_record and
     * all_track_type lists; those are null unless set.
     */
    private List<FeedbackFollowUpData> track_record;



    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setT_type(String t_type) {
        this.t_type = t_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTrack_record(List<FeedbackFollowUpData> track_record) {
        this.track_record = track_record;
    }

    public void setAll_track_type(List<FollowData> all_track_type) {
        this.all_track_type = all_track_type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getT_type() {
        return t_type;
    }

    public String getContent() {
        return content;
    }

    public List<FeedbackFollowUpData> getTrack_record() {
        return track_record;
    }

    public List<FollowData> getAll_track_type() {
        return all_track_type;
    }

    public String getT_type_name() {
        return t_type_name;
    }

    public void setT_type_name(String t_type_name) {
        this.t_type_name = t_type_name;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
