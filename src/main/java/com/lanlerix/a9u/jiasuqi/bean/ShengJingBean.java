/*
 * Describes a serializable three-level tree that follows the sample shape in the field comments.
 * The top record holds a list of ZhangsBean entries, and each entry carries an int zhang and a
 * list of ContentsBean items, each a pair of jie and content strings. Every level has only plain
 * getters and setters.
 */
package com.lanlerix.a9u.jiasuqi.bean;

import java.io.Serializable;
import java.util.List;

public class ShengJingBean implements Serializable {


    /**
     * mulu :
     * id : 0
     * zhangs : [{"contents":[{"jie":"","content":""}],"zhang":0}]
     */

    private String mulu;
    private int id;
    /**
     * Null until set; code walking zhangs, or a ZhangsBean's contents, must handle null as well as
     * empty lists.
     */
    private List<ZhangsBean> zhangs;

    public int getId() {
        return id;
    }

    public String getMulu() {
        return mulu;
    }

    public List<ZhangsBean> getZhangs() {
        return zhangs;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMulu(String mulu) {
        this.mulu = mulu;
    }

    public void setZhangs(List<ZhangsBean> zhangs) {
        this.zhangs = zhangs;
    }

    /**
     * This type is static nested and Serializable so that serializing the outer bean can also
     * write each list element; a nested type without Serializable would make that fail.
     */
    public static class ZhangsBean implements Serializable{
        /**
         * contents : [{"jie":"","content":""}]
         * zhang : 0
         */

        private int zhang;
        private List<ContentsBean> contents;

        public List<ContentsBean> getContents() {
            return contents;
        }

        public int getZhang() {
            return zhang;
        }

        public void setContents(List<ContentsBean> contents) {
            this.contents = contents;
        }

        public void setZhang(int zhang) {
            this.zhang = zhang;
        }

        public static class ContentsBean implements Serializable{
            /**
             * jie :
             * content :
             */

            private String jie;
            /**
             * Both strings stay null until their setters run.
             */
            private String content;

            public String getContent() {
                return content;
            }

            public String getJie() {
                return jie;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setJie(String jie) {
                this.jie = jie;
            }
        }
    }
}
