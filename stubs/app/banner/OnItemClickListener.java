// Stand-in for the banner library's page click listener (not served by any registry).
package banner;

public interface OnItemClickListener {
    void onItemClick(int position);
}
