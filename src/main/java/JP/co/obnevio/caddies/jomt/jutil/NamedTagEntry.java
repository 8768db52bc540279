package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jviewElement.TextItem;

class NamedTagEntry {

    /**
     * 名称。
     */
    private String name;

    /**
     * タグ。
     */
    private String tags;

    /**
     * 説明。
     */
    private String description;

    /**
     * 概要。
     */
    private String summary;

    /**
     * カテゴリ。
     */
    private String category;

    /**
     * アイコン名。
     */
    private String iconName;

    /**
     * Set once in the constructor and never reassigned.
     */
    final TextItem owner;

    /**
     * 新しい NamedTagEntry を生成します。
     *
     * @param name 名称
     * @param tag タグ
     * @param description 説明
     * @param summary 概要
     * @param category カテゴリ
     * @param iconName アイコン名
     */
    public NamedTagEntry(TextItem owner, String name, String tag,
            String description, String summary, String category, String iconName) {
        super();
        this.owner = owner;
        this.name = name;
        this.tags = tag;
        this.description = description;
        this.summary = summary;
        this.category = category;
        this.iconName = iconName;
    }

    /**
     * 名称を返します。
     *
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * タグを返します。
     *
     * @return タグ
     */
    public String getTags() {
        return tags;
    }

    /**
     * いずれかのタグが指定文字列を含むかどうかを返します。
     */
    public boolean hasTag(String tag) {
        String[] tagList = getTagList();
        for (int j = 0; j < tagList.length; j++) {
            // Substring test, so tag "ab" also matches an entry tag "xab". A null tag throws
            // NullPointerException.
            if (tagList[j].indexOf(tag) != -1) {
                return true;
            }
        }
        return false;
    }

    public String[] getTagList() {
        // Splits on commas only, so spaces are kept: "a, b" gives "a" and " b". String.split drops
        // trailing empty pieces. Tags must be non-null.
        return tags.split(",");
    }

    /**
     * 説明を返します。
     *
     * @return 説明
     */
    public String getDescription() {
        return description;
    }

    /**
     * 概要を返します。
     *
     * @return 概要
     */
    public String getSummary() {
        return summary;
    }

    /**
     * カテゴリを返します。
     *
     * @return カテゴリ
     */
    public String getCategory() {
        return category;
    }

    /**
     * アイコン名を返します。
     *
     * @return アイコン名
     */
    public String getIconName() {
        return iconName;
    }

}
