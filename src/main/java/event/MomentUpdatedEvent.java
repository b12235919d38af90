package event;

import com.mellenor.sport.bean.response.MomentVO;

/**
 * The moment with this id is now the given one (code 300: the server's moment replaces the
 * temporary one).
 */
public class MomentUpdatedEvent {
    private final long momentId;
    private final MomentVO moment;

    public MomentUpdatedEvent(long momentId, MomentVO moment) {
        this.momentId = momentId;
        this.moment = moment;
    }

    public long getMomentId() {
        return momentId;
    }

    public MomentVO getMoment() {
        return moment;
    }
}
