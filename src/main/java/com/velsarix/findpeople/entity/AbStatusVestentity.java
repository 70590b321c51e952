/*
 * Holds a server switch configuration: a master flag, plain on/off feature flags, and switches
 * that pair an on/off state with a text value. Callers read it only through getters; nothing in
 * this class sets or checks the values.
 */
package com.velsarix.findpeople.entity;

/**
 * 开关配置: the master switch quanju, the feature flags cNNN and the switches with a text.
 */
public class AbStatusVestentity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Boolean flags default to false in Java, so a flag that is never filled reads as off.
         */
        private boolean quanju;
        private boolean c120;
        private boolean c131;
        private boolean c201;
        private boolean c202;
        private boolean c203;
        private boolean c204;
        private boolean c205;
        private boolean c206;
        private boolean c207;
        private boolean c208;
        /**
         * SwitchBean fields default to null when never filled, so callers must check for null
         * before calling isStatus or getInstructions.
         */
        private SwitchBean c109;
        /**
         * instructions: the time windows, Timeentity JSON
         */
        private SwitchBean c318;
        /**
         * instructions: seconds
         */
        private SwitchBean c319;
        private SwitchBean c123;

        public boolean isQuanju() {
            return quanju;
        }

        public boolean isC120() {
            return c120;
        }

        public boolean isC131() {
            return c131;
        }

        public boolean isC201() {
            return c201;
        }

        public boolean isC202() {
            return c202;
        }

        public boolean isC203() {
            return c203;
        }

        public boolean isC204() {
            return c204;
        }

        public boolean isC205() {
            return c205;
        }

        public boolean isC206() {
            return c206;
        }

        public boolean isC207() {
            return c207;
        }

        public boolean isC208() {
            return c208;
        }

        public SwitchBean getC109() {
            return c109;
        }

        public SwitchBean getC318() {
            return c318;
        }

        public SwitchBean getC319() {
            return c319;
        }

        public SwitchBean getC123() {
            return c123;
        }
    }

    /**
     * One switch with an on/off status and a free text; what the text means depends on which
     * InfoBean field holds it.
     */
    public static class SwitchBean {
        private boolean status;
        private String instructions;

        public boolean isStatus() {
            return status;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
