/*
 * Fetches the tickets of one reservation at a site, caches them locally and returns them through a
 * Source. getTickets builds the path and reads the cache policy inside its Action, and
 * getTicketsFromSource then chooses the network, the cache or a fallback between them.
 * getTicketsFromNetwork decodes the "tickets" member with Gson and stores a non-empty result under
 * the path. No final check is made, so a lookup that finds nothing returns null.
 */
package com.dortanex.sdk.domain;

import com.google.gson.annotations.SerializedName;
import com.dortanex.sdk.Source;
import com.dortanex.sdk.DortanexException;
import com.dortanex.sdk.internal.Action;
import com.dortanex.sdk.internal.HelperLocator;
import com.dortanex.sdk.internal.NetworkHelper;
import com.dortanex.sdk.internal.Transaction;
import com.dortanex.sdk.internal.Utils;
import com.dortanex.zdk.CachePolicy;

import java.util.Date;

/**
 * Ticket-related POJOs holder
 */

public class Ticket {
    private static final String TAG = Ticket.class.getSimpleName();

    public static Source<Data[]> getTickets(final String siteZuid,
                                            final String reservationZuid) {
        return Source.prepare(new Action<Data[]>() {
            @Override
            public Data[] invoke() {
                // For example, site "s1" and reservation "r9" give
                // /v3/sites/s1/reservations/r9/tickets, which is also the cache key.
                String path =
                        String.format("/v3/sites/%s/reservations/%s/tickets", siteZuid, reservationZuid);
                CachePolicy src = getSourceType();
                return Ticket.getTicketsFromSource(path, src);
            }
        });
    }

    private static Data[] getTicketsFromNetwork(String url) throws DortanexException {
        // Uses the READ_RESERVATION transaction type rather than READ_SITE.
        GetTicketsResponseBody r = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_RESERVATION)
                .get(url, GetTicketsResponseBody.class);
        Data[] tickets = r.getTickets();

        // Empty results are returned but not saved, so any array saved earlier for this URL is
        // left in place.
        if (Utils.notEmpty(tickets)) {
            HelperLocator.storage().save(url, tickets);
        }

        return tickets;
    }


    /**
     * There is no closing null check, so any policy can return null, for example
     * CACHED_ELSE_NETWORKED when the cache is empty and the network answer has no tickets.
     */
    private static Data[] getTicketsFromSource(String url, CachePolicy src)
            throws DortanexException {
        Data[] data = null;

        switch (src) {
            case NETWORK_ONLY:
                data = getTicketsFromNetwork(url);
                break;

            case CACHED_ONLY:
                data = HelperLocator.storage().get(url, Data[].class);
                break;

            case NETWORK_ELSE_CACHED:
                try {
                    // The fetched array is kept as the result; a null result falls back to the
                    // cache.
                    data = getTicketsFromNetwork(url);
                    if (data == null) {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    // On failure the cached copy is used instead.
                    data = HelperLocator.storage().get(url, Data[].class);
                    break;
                }
                // after a successful fetch the network result is returned as is
                break;

            case CACHED_ELSE_NETWORKED:
                // Nothing in the cache triggers a network call.
                data = HelperLocator.storage().get(url, Data[].class);
                if (data == null) {
                    data = getTicketsFromNetwork(url);
                }
                break;

            default:
                throw new IllegalStateException("Unknown data source type: " + src);
        }

        return data;
    }

    public static class Data {
        /**
         * The JSON keys here are camelCase, unlike the snake_case site fields, and Gson fills the
         * fields by reflection.
         */
        @SerializedName("dateCreated")
        private final String dateCreated = null;
        @SerializedName("facilityId")
        private final Long facilityId = null;
        @SerializedName("facilityName")
        private final String facilityName = null;
        @SerializedName("id")
        private final Long id = null;
        @SerializedName("info")
        private final String info = null;
        @SerializedName("status")
        private final String status = null;
        /**
         * Gson matches the value against the constant names MenuOrder and ServiceRequest and reads
         * an unrecognized value as null.
         */
        @SerializedName("ticketType")
        private final TicketType ticketType = null;

        private Data() {
        }

        public Date getDateCreated() {
            // Utils.parseDate parses the stored text on each call.
            return Utils.parseDate(dateCreated);
        }

        public Long getFacilityId() {
            return facilityId;
        }

        public String getFacilityName() {
            return facilityName;
        }

        public Long getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public String getStatus() {
            return status;
        }

        public TicketType getTicketType() {
            return ticketType;
        }

        public enum TicketType {
            MenuOrder,
            ServiceRequest
        }
    }

    /**
     * Gson target for the ticket list response, which reads only the "tickets" member.
     */
    public static class GetTicketsResponseBody {
        @SerializedName("tickets")
        private final Data[] tickets = null;

        private GetTicketsResponseBody() {
        }

        private Data[] getTickets() {
            return tickets;
        }
    }
}
