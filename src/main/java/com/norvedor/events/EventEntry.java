package com.norvedor.events;

/**
 * Event entry<br>
 * type will be assigned from fixed list<br>
 * data will be serialized objects<br>
 * time is recorded in milliseconds(epoch)
 */
public class EventEntry {

    /**
     * All three fields are kept as strings, so callers parse time back to a number.
     */
    String type;
    String time;
    String data;

}
