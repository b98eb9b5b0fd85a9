/*
 * Copies key and revision directly, routes the value through the inherited payload converters, and
 * routes the added and updated times through DateMapper, in both directions. The list methods map
 * element by element in order and return null for a null list. cloneModel copies the fields
 * without any conversion.
 */
package com.telnono.model.mapper;

import com.telnono.model.inner.SettingModel;
import com.telnono.model.remote.SettingRemote;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class SettingMapperImpl extends SettingMapper {

    private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );

    /**
     * Persisted is left at its default, as the abstract mapping declares. Whatever
     * convertFromPayload builds from the value is stored, including an empty-string payload for a
     * value of unknown type.
     */
    @Override
    public SettingModel dtoToTo(SettingRemote settingRemote) {
        if ( settingRemote == null ) {
            return null;
        }
        SettingModel settingModel = new SettingModel();
        settingModel.setKey( settingRemote.getKey() );
        settingModel.setValue( convertFromPayload( settingRemote.getValue() ) );
        settingModel.setRevision( settingRemote.getRevision() );
        settingModel.setAdded( dateMapper.dateToTimestamp( settingRemote.getAdded() ) );
        settingModel.setUpdated( dateMapper.dateToTimestamp( settingRemote.getUpdated() ) );

        return settingModel;
    }

    @Override
    public List<SettingModel> dtoToTo(List<SettingRemote> list) {
        if ( list == null ) {
            return null;
        }

        List<SettingModel> list1 = new ArrayList<SettingModel>();
        for ( SettingRemote settingRemote : list ) {
            list1.add( dtoToTo( settingRemote ) );
        }

        return list1;
    }

    @Override
    public SettingRemote toToDto(SettingModel settingModel) {
        if ( settingModel == null ) {
            return null;
        }
        SettingRemote settingRemote = new SettingRemote();
        settingRemote.setKey( settingModel.getKey() );
        settingRemote.setValue( convertToPayload( settingModel.getValue() ) );
        settingRemote.setRevision( settingModel.getRevision() );
        settingRemote.setAdded( dateMapper.timestampToDate( settingModel.getAdded() ) );
        settingRemote.setUpdated( dateMapper.timestampToDate( settingModel.getUpdated() ) );

        return settingRemote;
    }

    @Override
    public List<SettingRemote> toToDto(List<SettingModel> list) {
        if ( list == null ) {
            return null;
        }
        List<SettingRemote> list1 = new ArrayList<SettingRemote>();
        for ( SettingModel settingModel : list ) {
            list1.add( toToDto( settingModel ) );
        }

        return list1;
    }

    /**
     * Copies all six fields, including persisted, which the network mappings never set. The
     * Payload reference is passed on unchanged rather than rebuilt.
     */
    @Override
    public SettingModel cloneModel(SettingModel model) {
        if ( model == null ) {
            return null;
        }

        SettingModel settingModel = new SettingModel();

        settingModel.setKey( model.getKey() );
        settingModel.setValue( model.getValue() );
        settingModel.setRevision( model.getRevision() );
        settingModel.setAdded( model.getAdded() );
        settingModel.setUpdated( model.getUpdated() );
        settingModel.setPersisted( model.isPersisted() );

        return settingModel;
    }
}
