package cn.addapp.pickers.picker;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for addapp's LinkagePicker (not served here): two or three columns whose rows come from
 * the DataProvider, each refilled (first row selected) when a column before it changes.
 */
public class LinkagePicker extends WheelPicker {

    private final DataProvider provider;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity, provider.isOnlyTwo() ? 2 : 3);
        this.provider = provider;
    }

    public String getSelectedFirstItem() {
        return wheels[0].getSelectedItem();
    }

    public String getSelectedSecondItem() {
        return wheels[1].getSelectedItem();
    }

    public int getSelectedFirstIndex() {
        return wheels[0].getSelectedIndex();
    }

    public int getSelectedSecondIndex() {
        return wheels[1].getSelectedIndex();
    }

    @Override
    protected void onCreateColumns() {
        wheels[0].setItems(provider.provideFirstData(), 0);
        onColumnChanged(0);
    }

    @Override
    protected void onColumnChanged(int column) {
        if (column == 0) {
            wheels[1].setItems(provider.provideSecondData(getSelectedFirstIndex()), 0);
        }
        if (column < 2 && columns > 2) {
            wheels[2].setItems(provider.provideThirdData(getSelectedFirstIndex(), getSelectedSecondIndex()), 0);
        }
    }

    public interface DataProvider {
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }
}
