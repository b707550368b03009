/*
 * Carries one playback log record as public fields, with nested counters for player states and
 * user events and a name-to-long map.
 */
package vn.com.mimenix.cliptv.model;

import java.util.HashMap;

public class DataLog {

  public String v;
  public int dti;
  public String did;
  public String ua;
  public String ref;
  public String os;
  public String osv;
  public String url;
  public long ctime;
  public long pos;
  public String br;
  public long etime;
  /**
   * Starts at 60; pid and cpid start at 0.
   */
  public int du = 60;
  public int vid;
  public int sid;
  public int uid;
  public int pid = 0;
  public int cpid = 0;
  /**
   * pst, event and pro are created with the record, so callers can update counters or add entries
   * without a null check.
   */
  public Pst pst = new Pst();
  public Event event = new Event();

  public int cid;
  public String ctype;
  public String sr;
  public String c;
  public String em;
  public String uco;
  public String ume;
  public String uso;
  public String ute;
  public String uca;
  public HashMap<String, Long> pro = new HashMap<>();

  public enum SourceRec {
    RAND("rand"), REC_WATCHING("rec_watching"), REC_LIKE("rec_like"), REC_EP(
        "next_ep"), REC_SEARCH("search");

    private final String text;

    SourceRec(final String text) {
      this.text = text;
    }

    /**
     * Returns the lower-case label, e.g. REC_EP gives next_ep.
     */
    @Override public String toString() {
      return text;
    }
  }

  /**
   * Each counter starts at 0 in a new record.
   */
  public static class Pst {
    public int playing;
    public int buffer;
    public int pause;
    public int idle;
    public int error;
  }

  public static class Event {
    public int user_change_profile;
    public int change_caption;
    public int auto_change_profile;
    public int pause;
    public int seek;
    public int play;
  }
}
