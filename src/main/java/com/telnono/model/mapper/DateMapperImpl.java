/*
 * Concrete DateMapper found by Mappers.getMapper; it adds no behaviour.
 */
package com.telnono.model.mapper;

public class DateMapperImpl extends DateMapper {
}
