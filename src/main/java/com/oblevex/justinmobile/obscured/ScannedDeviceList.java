package com.oblevex.justinmobile.obscured;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The locks found while scanning. A lock advertises many times: the latest reading added replaces
 * the earlier ones of the same address.
 */
public class ScannedDeviceList {
    private final List<BlePeripheral> items = new ArrayList<>();

    public int getCount() {
        return items.size();
    }

    public BlePeripheral getItem(int position) {
        return items.get(position);
    }

    /**
     * The path loss of the lock at the position.
     */
    public int getRssi(int position) {
        return items.get(position).getPathLoss();
    }

    public void add(BlePeripheral peripheral) {
        items.add(peripheral);
    }

    public void clear() {
        items.clear();
    }

    public void sort(Comparator<BlePeripheral> comparator) {
        Collections.sort(items, comparator);
    }

    public void notifyDataSetChanged() {
        for (int j = items.size() - 2; j >= 0; j--) {
            if (items.get(j).getAddress().equals(items.get(items.size() - 1).getAddress())) {
                items.remove(j);
            }
        }
    }
}
