/*
 * Stand-in for Play services' API client, a sign-in service that is not rebuilt here. It holds its
 * connection to the games service.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.games.Games;

public class GoogleApiClient {
	public final Games.GamesConnection games = new Games.GamesConnection();
}
