// Stand-in for IndexableRecyclerView's IndexableEntity (me.yokeyword.indexablerv, not served): an
// entry of an indexed list; the list reads the text to index by and gives back its pinyin.
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexBy);

    void setFieldPinyinIndexBy(String pinyin);
}
