/*
 * Carries instruction results as Parcelable data in two layers. UDPInstructData holds one
 * UDPInstructBean, and the bean sorts InstructResult items into done, waiting, timeout and failed
 * lists plus a single pending item. Parceling nests the layers: the outer writeToParcel hands the
 * bean to writeParcelable, and the bean writes pending first, then the four lists. Each protected
 * Parcel constructor reads back in the same order, using InstructResult.CREATOR for the lists and
 * a class loader for the single items.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UDPInstructData implements Parcelable {

    /**
     * Written with writeParcelable, which records the class name before the content, so a null
     * bean is marked as null and read back as null.
     */
    private UDPInstructBean data;

    public UDPInstructBean getData() {
        return data;
    }

    public void setData(UDPInstructBean data) {
        this.data = data;
    }

    public UDPInstructData() {
    }

    public static class UDPInstructBean implements Parcelable {
        private List<InstructResult> done;
        private List<InstructResult> waiting;
        private List<InstructResult> timeout;
        private List<InstructResult> failed;
        /**
         * A single item, unlike the four lists. It is the first value in the bean's parcel layout.
         */
        private InstructResult pending;

        public void setPending(InstructResult pending) {
            this.pending = pending;
        }

        public List<InstructResult> getDone() {
            return done;
        }

        public void setDone(List<InstructResult> done) {
            this.done = done;
        }

        public List<InstructResult> getWaiting() {
            return waiting;
        }

        public void setWaiting(List<InstructResult> waiting) {
            this.waiting = waiting;
        }

        public List<InstructResult> getTimeout() {
            return timeout;
        }

        public void setTimeout(List<InstructResult> timeout) {
            this.timeout = timeout;
        }

        public List<InstructResult> getFailed() {
            return failed;
        }

        public void setFailed(List<InstructResult> failed) {
            this.failed = failed;
        }

        public InstructResult getPending() {
            return pending;
        }

        public static final Creator<UDPInstructBean> CREATOR = new Creator<UDPInstructBean>() {
            @Override
            public UDPInstructBean createFromParcel(Parcel source) {
                return new UDPInstructBean(source);
            }

            @Override
            public UDPInstructBean[] newArray(int size) {
                return new UDPInstructBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // pending has to be first here because the constructor reads it first. The four lists
            // then follow in the order done, waiting, timeout, failed.
            dest.writeParcelable(this.pending, flags);
            dest.writeTypedList(this.done);
            dest.writeTypedList(this.waiting);
            dest.writeTypedList(this.timeout);
            dest.writeTypedList(this.failed);
        }

        public UDPInstructBean() {
        }

        /**
         * Mirrors writeToParcel step by step. A list written as null comes back as null, not as an
         * empty list.
         */
        protected UDPInstructBean(Parcel in) {
            // The class loader lets readParcelable resolve the class name written for pending.
            this.pending = in.readParcelable(InstructResult.class.getClassLoader());
            this.done = in.createTypedArrayList(InstructResult.CREATOR);
            this.waiting = in.createTypedArrayList(InstructResult.CREATOR);
            this.timeout = in.createTypedArrayList(InstructResult.CREATOR);
            this.failed = in.createTypedArrayList(InstructResult.CREATOR);
        }
    }

    public static final Creator<UDPInstructData> CREATOR = new Creator<UDPInstructData>() {
        @Override
        public UDPInstructData createFromParcel(Parcel source) {
            return new UDPInstructData(source);
        }

        @Override
        public UDPInstructData[] newArray(int size) {
            return new UDPInstructData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    protected UDPInstructData(Parcel in) {
        // The bean's class loader is used to find the nested class name stored by writeParcelable.
        this.data = in.readParcelable(UDPInstructBean.class.getClassLoader());
    }
}
