package jiguang.chat.utils.keyboard.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One set of emoticons in the panel (one toolbar button), cut into pages of rows x columns cells;
 * the last cell of every page is the delete key.
 */
public class PageSetEntity {
    private final String uuid = UUID.randomUUID().toString();
    private final String iconText;
    private final int rows;
    private final int columns;
    private final List<List<Object>> pages = new ArrayList<>();

    /**
     * @param iconText what the toolbar button shows
     */
    public PageSetEntity(String iconText, List<?> emoticons, int rows, int columns) {
        this.iconText = iconText;
        this.rows = rows;
        this.columns = columns;
        int perPage = rows * columns - 1;
        for (int start = 0; start < emoticons.size(); start += perPage) {
            pages.add(new ArrayList<>(emoticons.subList(start, Math.min(start + perPage, emoticons.size()))));
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getIconText() {
        return iconText;
    }

    public int getPageCount() {
        return pages.size();
    }

    public List<Object> getPage(int index) {
        return pages.get(index);
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }
}
