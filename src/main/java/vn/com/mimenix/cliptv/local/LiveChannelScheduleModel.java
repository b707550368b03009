/*
 * ActiveAndroid row linking a user id to a live channel schedule id, with a long postHistoryTrack
 * value; DbHelper.findVodByUserAndIdLive finds rows by its user_id and live_schannel_schedule_id
 * columns.
 */
package vn.com.mimenix.cliptv.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class LiveChannelScheduleModel extends Model {
  @Column(name = "user_id")
  private int userId;
  @Column(name = "live_schannel_schedule_id")
  private int livesChannelScheduleId;
  /**
   * The stored column name is postHistoreTrack, not the field name; changing either string alters
   * the table mapping.
   */
  @Column(name = "postHistoreTrack")
  private long postHistoryTrack;

  public int getUserId() {
    return userId;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public int getLivesChannelScheduleId() {
    return livesChannelScheduleId;
  }

  public void setLivesChannelScheduleId(int livesChannelScheduleId) {
    this.livesChannelScheduleId = livesChannelScheduleId;
  }

  public long getPostHistoryTrack() {
    return postHistoryTrack;
  }

  public void setPostHistoryTrack(long postHistoryTrack) {
    this.postHistoryTrack = postHistoryTrack;
  }
}
