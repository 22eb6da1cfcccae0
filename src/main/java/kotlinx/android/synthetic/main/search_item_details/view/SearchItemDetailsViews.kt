/*
 * Extension properties on a row view reach the title, subtitle, icons and detail action views of a
 * search result item. They search the row's subtree by id each time they are read.
 */
package kotlinx.android.synthetic.main.search_item_details.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import mobile.app.sunrise.cloudpbx.R

/** Views of layout search_item_details, looked up under the row's view. */
val View.item_element_title: TextView
    get() = findViewById(R.id.item_element_title)

val View.item_element_subtitle: TextView
    get() = findViewById(R.id.item_element_subtitle)

val View.item_element_icon: ImageView
    get() = findViewById(R.id.item_element_icon)

val View.item_element_action_icon: ImageView
    get() = findViewById(R.id.item_element_action_icon)

/**
 * The detail action container and its button below are separate lookups of the same row.
 */
val View.list_element_detail_action: ConstraintLayout
    get() = findViewById(R.id.list_element_detail_action)

/**
 * Each read searches the row again, so a caller binding many rows may hold the result.
 */
val View.list_element_detail_action_btn: TextView
    get() = findViewById(R.id.list_element_detail_action_btn)
