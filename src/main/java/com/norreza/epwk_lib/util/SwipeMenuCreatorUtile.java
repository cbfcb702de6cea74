/*
 * Factories for SwipeMenuCreator callbacks. Each create call fills a SwipeMenu with items built
 * from parallel arrays: item i takes backgrounds[i] together with icons[i] or menuTitles[i].
 * Widths are given in dp and converted to pixels by dp2px when the menu is built. The arrays are
 * captured by reference and read on every create, so changes to their contents show up in menus
 * built afterwards. The Different variants choose their items by the menu's view type.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.util.TypedValue;

import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuCreator;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuItem;

public class SwipeMenuCreatorUtile {
    /**
     * One icon-only item per entry of icons, each 60 dp wide. For example, icons {del, edit} with
     * backgrounds {red, gray} give two items. backgrounds must be at least as long as icons, or
     * create throws ArrayIndexOutOfBoundsException.
     */
    public static SwipeMenuCreator swipeMenu(final Context context, final int[] backgrounds, final int[] icons) {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The item count comes from icons alone; extra backgrounds are ignored.
                for (int i = 0, count = icons.length; i < count; i++) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            context);
                    deleteItem.setBackground(backgrounds[i]);
                    deleteItem.setWidth(dp2px(context, 60));
                    deleteItem.setIcon(icons[i]);
                    menu.addMenuItem(deleteItem);
                }
            }
        };
    }

    /**
     * Title items with the fixed width of 60 dp and title size 14. The title colour is resolved
     * from colorId once for each item, and backgrounds must cover every entry of menuTitles.
     */
    public static SwipeMenuCreator swipeStringMenu(final Context context, final int[] backgrounds, final int[] menuTitles, final int colorId) {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (int i = 0, count = menuTitles.length; i < count; i++) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            context);
                    deleteItem.setBackground(backgrounds[i]);
                    deleteItem.setTitleColor(context.getResources().getColor(colorId));
                    deleteItem.setWidth(dp2px(context, 60));
                    deleteItem.setTitleSize(14);
                    deleteItem.setTitle(menuTitles[i]);
                    menu.addMenuItem(deleteItem);
                }
            }
        };
    }

    /**
     * Same as the icon-only menu, but with the caller's width in dp.
     */
    public static SwipeMenuCreator swipeMenu(final Context context, final int[] backgrounds, final int[] icons, final int width) {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (int i = 0, count = icons.length; i < count; i++) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            context);
                    deleteItem.setBackground(backgrounds[i]);
                    deleteItem.setWidth(dp2px(context, width));
                    deleteItem.setIcon(icons[i]);
                    menu.addMenuItem(deleteItem);
                }
            }
        };
    }

    /**
     * Title items with the caller's width in dp and the caller's title size.
     */
    public static SwipeMenuCreator swipeStringMenu(final Context context, final int[] backgrounds, final int[] menuTitles, final int colorId, final int width, final int titleSize) {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (int i = 0, count = menuTitles.length; i < count; i++) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            context);
                    deleteItem.setBackground(backgrounds[i]);
                    deleteItem.setTitleColor(context.getResources().getColor(colorId));
                    deleteItem.setWidth(dp2px(context, width));
                    deleteItem.setTitleSize(titleSize);
                    deleteItem.setTitle(menuTitles[i]);
                    menu.addMenuItem(deleteItem);
                }
            }
        };
    }

    /**
     * View type 0 gets one item for every entry of menuTitles, view type 1 gets only the first
     * background and title, and any other type gets an empty menu.
     */
    public static SwipeMenuCreator swipeDifferentStringMenu(final Context context, final int[] backgrounds, final int[] menuTitles, final int colorId, final int width, final int titleSize) {
        return new SwipeMenuCreator() {
            @Override
            public void create(final SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                        for (int i = 0, count = menuTitles.length; i < count; i++) {
                            SwipeMenuItem deleteItem = new SwipeMenuItem(
                                    context);
                            deleteItem.setBackground(backgrounds[i]);
                            deleteItem.setTitleColor(context.getResources().getColor(colorId));
                            deleteItem.setWidth(dp2px(context, width));
                            deleteItem.setTitleSize(titleSize);
                            deleteItem.setTitle(menuTitles[i]);
                            menu.addMenuItem(deleteItem);
                        }
                        break;
                    case 1:
                        SwipeMenuItem deleteItem = new SwipeMenuItem(
                                context);
                        deleteItem.setBackground(backgrounds[0]);
                        deleteItem.setTitleColor(context.getResources().getColor(colorId));
                        deleteItem.setWidth(dp2px(context, width));
                        deleteItem.setTitleSize(titleSize);
                        deleteItem.setTitle(menuTitles[0]);
                        menu.addMenuItem(deleteItem);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Only view type 1 gets a menu, a single item from index 0; type 0 and all other types stay
     * empty.
     */
    public static SwipeMenuCreator swipeDifferentStringMenu2(final Context context, final int[] backgrounds, final int[] menuTitles, final int colorId, final int width, final int titleSize) {
        return new SwipeMenuCreator() {
            @Override
            public void create(final SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                        break;
                    case 1:
                        SwipeMenuItem deleteItem = new SwipeMenuItem(
                                context);
                        deleteItem.setBackground(backgrounds[0]);
                        deleteItem.setTitleColor(context.getResources().getColor(colorId));
                        deleteItem.setWidth(dp2px(context, width));
                        deleteItem.setTitleSize(titleSize);
                        deleteItem.setTitle(menuTitles[0]);
                        menu.addMenuItem(deleteItem);
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * applyDimension multiplies dip by the display density, and the cast truncates. For example,
     * 60 dp at density 2.75 is 165 px, and 60 dp at density 1.5 is 90 px.
     */
    private static int dp2px(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
