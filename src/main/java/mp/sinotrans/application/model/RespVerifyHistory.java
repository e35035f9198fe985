/*
 * Models the reply to a verification-history request: a RespBase subclass whose result list holds
 * ResultEntity records of plain fields with getters and setters and no logic.
 */
package mp.sinotrans.application.model;

import java.util.List;

/**
 * 审核结果后返回Response的model类
 */


public class RespVerifyHistory extends RespBase {


    /**
     * Null until setResult is called.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * One history entry; mutable, and its fields are independent of one another.
     */
    public static class ResultEntity {
        private int id;
        private int verify_id;
        /**
         * verify_type and verify_status are unchecked ints that default to 0.
         */
        private int verify_type;
        private String remark;
        private int verify_status;
        private int op_user;
        /**
         * created_on is a raw String that is never parsed.
         */
        private String created_on;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVerify_id() {
            return verify_id;
        }

        public void setVerify_id(int verify_id) {
            this.verify_id = verify_id;
        }

        public int getVerify_type() {
            return verify_type;
        }

        public void setVerify_type(int verify_type) {
            this.verify_type = verify_type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getVerify_status() {
            return verify_status;
        }

        public void setVerify_status(int verify_status) {
            this.verify_status = verify_status;
        }

        public int getOp_user() {
            return op_user;
        }

        public void setOp_user(int op_user) {
            this.op_user = op_user;
        }

        public String getCreated_on() {
            return created_on;
        }

        public void setCreated_on(String created_on) {
            this.created_on = created_on;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
