// Stand-in for the scale protocol library's packet result (not served): the status of reassembly and the
// payload of a complete packet.
package cn.galvilio.icbleprotocol;

public class ICBleProtocolPacketData {
    public enum ICBlePacketStatus {
        ICBlePacketStatusPerfect, ICBlePacketStatusImperfect, ICBlePacketStatusError, ICBlePacketStatusVerifyError
    }

    public ICBlePacketStatus status;
    /** the payload of a Perfect packet (package type first) */
    public byte[] data;

    ICBleProtocolPacketData(ICBlePacketStatus status, byte[] data) {
        this.status = status;
        this.data = data;
    }
}
