package gz.calrovia.weidong.logic.feedback.feedbacktypes;

import java.util.List;

/** The feedback types the server offers ("list"), each a type code and the name shown for it. */
public class FeedbackTypesInfo {

    private List<FeedBackTypeInfo> list;

    public List<FeedBackTypeInfo> getList() {
        return list;
    }

    public void setList(List<FeedBackTypeInfo> list) {
        this.list = list;
    }

    public static class FeedBackTypeInfo {
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
