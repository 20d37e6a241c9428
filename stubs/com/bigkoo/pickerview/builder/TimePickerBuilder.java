// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview.builder, not served):
// the date picker's options. The short setters keep the names the code calls them by.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private String title;
    private String cancelText;
    private String submitText;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar date = Calendar.getInstance();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** Title text. */
    public TimePickerBuilder c(String text) {
        title = text;
        return this;
    }

    /** Cancel button text. */
    public TimePickerBuilder b(String text) {
        cancelText = text;
        return this;
    }

    /** Confirm button text. */
    public TimePickerBuilder a(String text) {
        submitText = text;
        return this;
    }

    // The wheel's fields and labels, cycling, sizes, colours and line spacing: the plain date
    // dialog shown instead of the wheels has none of these, so they change nothing.

    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public TimePickerBuilder a(boolean cyclic) {
        return this;
    }

    public TimePickerBuilder a(int color) {
        return this;
    }

    public TimePickerBuilder b(int color) {
        return this;
    }

    public TimePickerBuilder c(int color) {
        return this;
    }

    public TimePickerBuilder d(int size) {
        return this;
    }

    public TimePickerBuilder e(int size) {
        return this;
    }

    public TimePickerBuilder f(int color) {
        return this;
    }

    public TimePickerBuilder g(int color) {
        return this;
    }

    public TimePickerBuilder a(float lineSpacing) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, title, cancelText, submitText, startDate, endDate, date);
    }
}
