package com.brirero.hofmann.modules.product.preview

/**
 * Interface to notify the Adapter for the PreviewActivity of item drag-and-drop.
 */
interface ItemTouchHelperAdapter {

    /**
     * Move the items.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
