// Stand-in for Android-PickerView (not served by Maven Central): a one-level picker shown as an
// android.app.Dialog holding a title and a single-choice ListView. Each row shows the item's
// IPickerViewData.getPickerViewText(), or String.valueOf(item) for other items. Tapping row n
// closes the dialog and calls onOptionsSelect(n, 0, 0, row).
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

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener) {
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
}
