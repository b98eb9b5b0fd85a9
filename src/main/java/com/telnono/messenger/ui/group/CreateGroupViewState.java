/*
 * Immutable snapshot of the group-creation screen, built only through its Builder. It holds the
 * entered name, whether that name is acceptable, two possible avatar sources, and loading and
 * error flags. A new state is usually made by cloning the previous one into a Builder and then
 * overriding fields.
 */
package com.telnono.messenger.ui.group;

import com.telnono.commons.utils.Strings;

public final class CreateGroupViewState {

	private final String name;
	private final boolean isGoodName;

	private final String avatarUrl;
	private final String avatarPath;

	private final boolean loading;
	private final Throwable error;


	public static Builder newBuilder() {
		return new Builder();
	}

	private CreateGroupViewState(Builder builder) {
		this.name = builder.name;

		this.avatarUrl = builder.avatarUrl;
		this.avatarPath = builder.avatarPath;

		this.loading = builder.loading;
		this.isGoodName = builder.isGoodName;
		this.error = builder.error;
	}

	public String getName() {
		return name;
	}

	public boolean isGoodName() {
		return isGoodName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public boolean isLoading() {
		return loading;
	}

	public Throwable getError() {
		return error;
	}

	/**
	 * True when either source is non-null and non-empty; for example, avatarUrl "" with avatarPath
	 * "/a.jpg" gives true.
	 */
	public boolean isAvatarExists() {
		return !Strings.isNullOrEmpty(avatarUrl) || !Strings.isNullOrEmpty(avatarPath);
	}

	/**
	 * Prefers the URL: with url "" and path "/a.jpg" it returns "/a.jpg"; with both null it
	 * returns null.
	 */
	public String getAvatar() {
		return  !Strings.isNullOrEmpty(avatarUrl) ? avatarUrl : avatarPath;
	}

	public static final class Builder {
		private String name;
		private String avatarUrl;
		private String avatarPath;
		private boolean loading;
		private boolean isGoodName;
		private Throwable error;

		public Builder() {
		}

		/**
		 * Copies name, avatarUrl and avatarPath only when they are non-null. isGoodName is copied
		 * only together with a non-null name. loading and error are never copied, so a cloned
		 * state starts not loading and with no error unless those are set again.
		 */
		public Builder fromBaseClone(CreateGroupViewState viewState) {
			if (viewState.getName() != null) {
				this.name = viewState.getName();
				this.isGoodName = viewState.isGoodName();
			}
			if (viewState.getAvatarUrl() != null) {
				this.avatarUrl = viewState.getAvatarUrl();
			}
			if (viewState.getAvatarPath() != null) {
				this.avatarPath = viewState.getAvatarPath();
			}
			return this;
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setGoodName(boolean isGoodName) {
			this.isGoodName = isGoodName;
			return this;
		}

		public Builder setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
			return this;
		}

		public Builder setAvatarPath(String avatarPath) {
			this.avatarPath = avatarPath;
			return this;
		}

		public Builder setLoading(boolean loading) {
			this.loading = loading;
			return this;
		}

		public Builder setError(Throwable error) {
			this.error = error;
			return this;
		}

		/**
		 * Each call makes a new state from the Builder's current fields; the Builder can be
		 * changed and built again without affecting earlier states.
		 */
		public CreateGroupViewState build() {
			return new CreateGroupViewState(this);
		}
	}
}
