/*
 * Callback that receives the position of a clicked bottom item.
 */
package com.it.jinx.demo.listener;

public interface IBottomClickListener {
    void onItemClick(int position);
}
