/*
 * Converts a Date to epoch milliseconds and back, with a null Date giving 0. The reverse gives
 * null for 0 or less, so a Date at or before the epoch does not survive a round trip.
 */
package com.telnono.model.mapper;

import java.util.Date;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class DateMapper {

    public static final DateMapper INSTANCE = Mappers.getMapper(DateMapper.class);

    public long dateToTimestamp(Date date) {
        if (date != null) {
            return date.getTime();
        } else {
            return 0;
        }
    }

    public Date timestampToDate(long timestamp) {
        if (timestamp > 0) {
            return new Date(timestamp);
        } else {
            return null;
        }
    }

}
