/*
 * Serves wheel rows from a String array, treating a null array as empty.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 以字符串数组为数据的滚轮adapter
 */
public class ArrayWheelAdapter implements WheelAdapter {
    private String[] items;

    public ArrayWheelAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes give null rather than throwing.
        if (index >= 0 && index < getItemsCount()) {
            return items[index];
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Length is counted in chars; null items are skipped, and an empty array gives 0.
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            if (items[i] != null && items[i].length() > max) {
                max = items[i].length();
            }
        }
        return max;
    }
}
