package ui;

/**
 * Receives the category picked and the color tag it changes to.
 */
public interface CategoryListener {
    void onCategorySelected(String item);
    void onCategoryChanged(String colorTag);


}
