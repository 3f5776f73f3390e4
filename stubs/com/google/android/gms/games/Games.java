/*
 * Stand-in for Play Games, a sign-in service that is not rebuilt here. A client's games connection
 * keeps the notification types that were cleared, where a caller can read them.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class Games {
	public abstract static class BaseGamesApiMethodImpl {
		public abstract Result c(Status status);
	}

	public static final class GamesConnection {
		public int clearedTypes;

		public void ch(final int notificationTypes) {
			clearedTypes |= notificationTypes;
		}
	}

	public static GamesConnection c(final GoogleApiClient client) {
		return client.games;
	}
}
