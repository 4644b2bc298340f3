// Stand-in for Android-PickerView (not served by Maven Central): a one-level picker shown as an
// android.app.Dialog holding a title and a single-choice ListView. Each row shows the item's
// IPickerViewData.getPickerViewText(), or String.valueOf(item) for other items. Tapping row n
// closes the dialog and calls onOptionsSelect(n, 0, 0, row).
// Two levels (setPicker(options1, options2)): a second single-choice ListView beside the first
// shows the second-level items of the first-level row chosen; tapping first-level row n chooses it
// and fills the second list, tapping second-level row m closes the dialog and calls
// onOptionsSelect(n, m, 0, row).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final TextView title;
    private final ListView list;
    private final ArrayAdapter<String> adapter;
    private int selected;
    /** Second level (setPicker with two lists): its list, its rows per first-level row, the choice. */
    private ListView list2;
    private ArrayAdapter<String> adapter2;
    private List<? extends List<?>> options2;
    private int selected2;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        content.addView(title);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice,
                new ArrayList<String>());
        list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                if (options2 != null) {
                    selected2 = 0;
                    fillSecond();
                    return;
                }
                dialog.dismiss();
                if (listener != null) listener.onOptionsSelect(position, 0, 0, view);
            }
        });
        content.addView(list);
        dialog.setContentView(content);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setNPicker(List<T> items) {
        adapter.clear();
        if (items != null) {
            for (T item : items) {
                adapter.add(item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        setSelectOptions(selected);
    }

    public void setSelectOptions(int option1) {
        selected = option1;
        if (option1 >= 0 && option1 < adapter.getCount()) {
            list.setItemChecked(option1, true);
            list.setSelection(option1);
        } else {
            list.clearChoices();
        }
    }

    public void show() {
        dialog.show();
    }

    /** Two levels: the first-level items and, for each of them, its second-level items. */
    public void setPicker(List<T> options1, List<? extends List<?>> options2Items) {
        this.options2 = options2Items;
        if (list2 == null) {
            Context context = dialog.getContext();
            LinearLayout content = (LinearLayout) list.getParent();
            content.removeView(list);
            LinearLayout columns = new LinearLayout(context);
            columns.setOrientation(LinearLayout.HORIZONTAL);
            columns.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
            list2 = new ListView(context);
            list2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list2.setAdapter(adapter2);
            list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected2 = position;
                    dialog.dismiss();
                    if (listener != null) listener.onOptionsSelect(selected, position, 0, view);
                }
            });
            columns.addView(list2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            content.addView(columns);
        }
        setNPicker(options1);
        setSelectOptions(selected, selected2);
    }

    /** Two levels: the rows chosen at first. */
    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1);
        selected2 = option2;
        fillSecond();
    }

    private void fillSecond() {
        if (adapter2 == null) return;
        adapter2.clear();
        List<?> items = options2 != null && selected >= 0 && selected < options2.size() ? options2.get(selected) : null;
        if (items != null) {
            for (Object item : items) {
                adapter2.add(item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        if (selected2 >= 0 && selected2 < adapter2.getCount()) list2.setItemChecked(selected2, true);
        else list2.clearChoices();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
