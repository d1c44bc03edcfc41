/*
 * One option of a question: a boxed id that may be null, a label and a text.
 */
package cn.pelderix.meetoftuhao.bean;

public class QuestionOption {

    private Long id;
    private String label;
    private String text;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns text, the field setText writes.
     */
    public String getContent() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
