/*
 * Read-only bill of a reservation: numbered windows, each with purchased items and taxes, plus the
 * currency and the total paid.
 */
package com.dortanex.zdk;

import java.util.Date;
import java.util.List;

public interface Folio {
    List<FolioWindow> getWindows();

    String getCurrencyCode();

    long getPaidTotal();

    interface FolioWindow {
        List<FolioItem> getFolioItems();

        List<TaxItem> getTaxItems();

        /**
         * The same number a PaymentWindow uses when this window is paid.
         */
        long getWindowNumber();
    }

    interface FolioItem {
        String getProductCode();

        Date getPurchasedAt();

        long getUnitPrice();

        String getDescription();

        long getQuantity();
    }

    interface TaxItem {
        long getAmount();

        String getName();

        double getPercentage();
    }
}
