// Stand-in for room-rxjava3's exception (the artifact is not served): the error a Room Single
// query ends with when the query returns no row.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
