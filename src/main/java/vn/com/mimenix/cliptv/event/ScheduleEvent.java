/*
 * Wraps a schedule purchase outcome, success or failure, set once by the constructor and read
 * through getType.
 */
package vn.com.mimenix.cliptv.event;

public class ScheduleEvent {
    public enum ScheduleEventType{
        BUY_SCHEDULE_SUCCESS,
        BUY_SCHEDULE_FAIL
    }
    private ScheduleEventType type;
    public ScheduleEvent(ScheduleEventType type){
        this.type = type;
    }
    public ScheduleEventType getType(){
        return type;
    }
}
