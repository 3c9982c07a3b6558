package itemclick;

/** A tap on a list row: the row's item, its position and its view type. */
public interface OnItemClickListener {
    void onItemClick(Object item, int position, int viewType);
}
