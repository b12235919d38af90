package event;

import com.mellenor.sport.bean.request.MomentRO;

/**
 * A moment being published (code 301): its temporary id and the request it was built from.
 */
public class MomentPublishedEvent {
    private final long momentId;
    private final MomentRO request;

    public MomentPublishedEvent(long momentId, MomentRO request) {
        this.momentId = momentId;
        this.request = request;
    }

    public long getMomentId() {
        return momentId;
    }

    public MomentRO getRequest() {
        return request;
    }
}
