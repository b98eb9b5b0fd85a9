/*
 * Concrete ChatMapper that builds each ChatModel field by field. dtoToTo turns the remote DTO into
 * a model: the chat type and likely locales go through the inherited helpers, and the creation
 * Date goes through a DateMapper. The list overload maps each element in order. The two clone
 * methods copy a model the same way and differ only in whether favorite is carried over. Member
 * lists are copied into new ArrayLists, so the result does not share those lists with its source.
 */
package com.telnono.model.mapper;

import com.telnono.model.inner.ChatModel;
import com.telnono.model.remote.ChatRemote;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class ChatMapperImpl extends ChatMapper {

	/**
	 * Turns the remote Date into epoch milliseconds, and null into 0.
	 */
	private final DateMapper dateMapper = Mappers.getMapper(DateMapper.class);

	@Override
	public ChatModel dtoToTo(ChatRemote dto) {
		// A null DTO yields null, so in the list overload a null element becomes a null entry.
		if (dto == null) {
			return null;
		}

		ChatModel chatModel = new ChatModel();

		// The likely locales list is passed to convertToSimpleString without a null check.
		chatModel.setRecommendedLocales(convertToSimpleString(dto.getLikelyLocales()));
		chatModel.setRemoteId(dto.getId());
		// Passes the raw chat type straight to the switch in convertToChatType, which needs a
		// non-null value.
		chatModel.setChatType(convertToChatType(dto.getChatType()));

		List<String> members = dto.getMembers();
		// A null list skips the setter and leaves the model's initial value. Copying keeps later
		// changes to the DTO's list out of the model.
		if (members != null) {
			chatModel.setMembers(new ArrayList<String>(members));
		}
		List<String> dndMembers = dto.getDndMembers();
		if (dndMembers != null) {
			chatModel.setDndMembers(new ArrayList<String>(dndMembers));
		}
		List<String> leftMembers = dto.getLeftMembers();
		if (leftMembers != null) {
			chatModel.setLeftMembers(new ArrayList<String>(leftMembers));
		}
		chatModel.setCreated(dateMapper.dateToTimestamp(dto.getCreated()));
		chatModel.setTitle(dto.getTitle());
		chatModel.setAvatar(dto.getAvatar());
		chatModel.setDescription(dto.getDescription());
		chatModel.setLocale(dto.getLocale());
		chatModel.setMute(dto.isMute());
		chatModel.setLeft(dto.isLeft());

		return chatModel;
	}

	@Override
	public List<ChatModel> dtoToTo(List<ChatRemote> item) {
		if (item == null) {
			return null;
		}

		// A new list is returned even for empty input, and element order is kept.
		List<ChatModel> list = new ArrayList<ChatModel>();
		for (ChatRemote chatRemote : item) {
			list.add(dtoToTo(chatRemote));
		}

		return list;
	}

	@Override
	public ChatModel cloneModel(ChatModel item) {
		if (item == null) {
			return null;
		}

		ChatModel chatModel = new ChatModel();

		chatModel.setUid(item.getUid());
		chatModel.setRemoteId(item.getRemoteId());
		chatModel.setChatType(item.getChatType());
		List<String> members = item.getMembers();
		if (members != null) {
			chatModel.setMembers(new ArrayList<String>(members));
		}
		List<String> dndMembers = item.getDndMembers();
		if (dndMembers != null) {
			chatModel.setDndMembers(new ArrayList<String>(dndMembers));
		}
		List<String> leftMembers = item.getLeftMembers();
		if (leftMembers != null) {
			chatModel.setLeftMembers(new ArrayList<String>(leftMembers));
		}
		chatModel.setCreated(item.getCreated());
		chatModel.setTitle(item.getTitle());
		chatModel.setAvatar(item.getAvatar());
		chatModel.setDescription(item.getDescription());
		chatModel.setLocale(item.getLocale());
		chatModel.setMute(item.isMute());
		chatModel.setLeft(item.isLeft());
		chatModel.setRecommendedLocales(item.getRecommendedLocales());
		// favorite is the one field copied here that cloneModelForDb does not copy.
		chatModel.setFavorite(item.isFavorite());
		// allUserIds is appended into the list the new model already holds rather than set, so
		// nothing is copied when that list is null.
		if (chatModel.getAllUserIds() != null) {
			List<String> allUserIds = item.getAllUserIds();
			if (allUserIds != null) {
				chatModel.getAllUserIds().addAll(allUserIds);
			}
		}

		return chatModel;
	}

	/**
	 * Same copy as cloneModel except favorite, which keeps the value a new ChatModel starts with.
	 */
	@Override
	public ChatModel cloneModelForDb(ChatModel item) {
		if (item == null) {
			return null;
		}

		ChatModel chatModel = new ChatModel();

		chatModel.setUid(item.getUid());
		chatModel.setRemoteId(item.getRemoteId());
		chatModel.setChatType(item.getChatType());
		List<String> members = item.getMembers();
		if (members != null) {
			chatModel.setMembers(new ArrayList<String>(members));
		}
		List<String> dndMembers = item.getDndMembers();
		if (dndMembers != null) {
			chatModel.setDndMembers(new ArrayList<String>(dndMembers));
		}
		List<String> leftMembers = item.getLeftMembers();
		if (leftMembers != null) {
			chatModel.setLeftMembers(new ArrayList<String>(leftMembers));
		}
		chatModel.setCreated(item.getCreated());
		chatModel.setTitle(item.getTitle());
		chatModel.setAvatar(item.getAvatar());
		chatModel.setDescription(item.getDescription());
		chatModel.setLocale(item.getLocale());
		chatModel.setMute(item.isMute());
		chatModel.setLeft(item.isLeft());
		chatModel.setRecommendedLocales(item.getRecommendedLocales());
		if (chatModel.getAllUserIds() != null) {
			List<String> allUserIds = item.getAllUserIds();
			if (allUserIds != null) {
				chatModel.getAllUserIds().addAll(allUserIds);
			}
		}

		return chatModel;
	}
}
