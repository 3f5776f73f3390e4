/*
 * Implements the notifications API by turning a bare Status into the result type each request kind
 * expects, and by forwarding clear requests to the games client. Each abstract method class
 * overrides c: it wraps the status as a contact-setting load result, keeps it as a plain Status,
 * or wraps it as an inbox-count result.
 */
package com.google.android.gms.games.internal.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Notifications;

public final class NotificationsImpl implements Notifications {
    abstract static class ContactSettingLoadImpl extends Games.BaseGamesApiMethodImpl {
        /**
         * The private constructor leaves subclassing to code inside NotificationsImpl.
         */
        private ContactSettingLoadImpl() {
        }

        public ContactSettingLoadResult toContactSettingLoadResult(final Status status) {
            // The anonymous result exposes only the captured status.
            return new ContactSettingLoadResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result c(Status status) {
            return toContactSettingLoadResult(status);
        }
    }

    abstract static class ContactSettingUpdateImpl extends Games.BaseGamesApiMethodImpl {
        private ContactSettingUpdateImpl() {
        }

        @Override
        public Result c(Status status) {
            // Update requests return the status itself as their result.
            return toStatus(status);
        }

        public Status toStatus(Status status) {
            return status;
        }
    }

    abstract static class InboxCountImpl extends Games.BaseGamesApiMethodImpl {
        private InboxCountImpl() {
        }

        public InboxCountResult toInboxCountResult(final Status status) {
            return new InboxCountResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        @Override
        public Result c(Status status) {
            return toInboxCountResult(status);
        }
    }

    @Override
    public final void clear(GoogleApiClient apiClient, int notificationTypes) {
        // Passes notificationTypes unchanged to the object Games.c returns for this client.
        Games.c(apiClient).ch(notificationTypes);
    }

    @Override
    public final void clearAll(GoogleApiClient apiClient) {
        // Calls clear with the fixed value 31, so both methods take the same path.
        clear(apiClient, 31);
    }
}
