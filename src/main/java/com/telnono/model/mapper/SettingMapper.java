/*
 * Declares how settings move between their network form, which holds the value as a plain Object,
 * and the inner form, which holds it as a typed Payload. Two named converters carry the value in
 * each direction. Dates go through DateMapper, and the persisted flag is never filled from the
 * network.
 */
package com.telnono.model.mapper;

import com.telnono.commons.utils.Strings;
import com.telnono.model.inner.SettingModel;
import com.telnono.model.remote.SettingRemote;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;
import org.mapstruct.factory.Mappers;

import timber.log.Timber;

@Mapper(uses = DateMapper.class)
public abstract class SettingMapper {

    public static final String NAME_PL_TO_OBJ_CONVERTER = "CONVERTER_PL_TO_OBJ";
    public static final String NAME_OBJ_TO_PL_CONVERTER = "CONVERTER_OBJ_TO_PL";

    public static final SettingMapper INSTANCE = Mappers.getMapper(SettingMapper.class);

    @Mappings({
            @Mapping(target = "persisted", ignore = true),
            @Mapping(target = "value", qualifiedByName = NAME_OBJ_TO_PL_CONVERTER)
    })
    public abstract SettingModel dtoToTo(SettingRemote settingRemote);

    @Mappings(@Mapping(target = "value", qualifiedByName = NAME_PL_TO_OBJ_CONVERTER))
    public abstract SettingRemote toToDto(SettingModel settingModel);

    @Mappings({
            @Mapping(target = "persisted", ignore = true),
            @Mapping(target = "value", qualifiedByName = NAME_OBJ_TO_PL_CONVERTER)
    })
    public abstract List<SettingModel> dtoToTo(List<SettingRemote> settingRemote);

    @Mappings(@Mapping(target = "value", qualifiedByName = NAME_PL_TO_OBJ_CONVERTER))
    public abstract List<SettingRemote> toToDto(List<SettingModel> settingModel);

    @Named(NAME_PL_TO_OBJ_CONVERTER)
    public Object convertToPayload(SettingModel.Payload value) {
        Object result;
        if (!Strings.isNullOrEmpty(value.getValue())) {
            result = value.getValue();
        } else if (value.getBoolValue() != null) {
            result = value.getBoolValue();
        } else {
            result = value.getListValue();
        }
        return result;
    }

    @Named(NAME_OBJ_TO_PL_CONVERTER)
    public SettingModel.Payload convertFromPayload(Object value) {
        SettingModel.Payload payload;
        try {
            if (value instanceof String) {
                payload = new SettingModel.Payload((String) value);
            } else if (value instanceof Boolean) {
                payload = new SettingModel.Payload((Boolean) value);
            } else if (value instanceof List) {
                payload = new SettingModel.Payload((List<String>) value);
            } else {
                Timber.d("Unknown type: %s", value);
                payload = new SettingModel.Payload("");
            }
        } catch (Exception e) {
            Timber.e(e, "Failed parsing type: %s", value);
            payload = new SettingModel.Payload("");
        }
        return payload;
    }

    public abstract SettingModel cloneModel(SettingModel model);
}
