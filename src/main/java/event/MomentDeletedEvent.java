package event;

/**
 * The moment with this id is gone (code 302: a failed publish drops its temporary moment).
 */
public class MomentDeletedEvent {
    private final long momentId;

    public MomentDeletedEvent(long momentId) {
        this.momentId = momentId;
    }

    public long getMomentId() {
        return momentId;
    }
}
