/*
 * Models a single poll parsed from a JSON object, holding its question, timing, display settings
 * and a list of PollOption entries built from the nested "options" array. Polls sort by descending
 * position through compareTo. A Poll can be passed between Android components as a Parcelable: the
 * scalar fields are written first and the options list last, in a fixed order that the Parcel
 * constructor reads back in the same order.
 */
package com.ralvotor.whitelabel.polls;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Poll implements Comparable<Poll>, Parcelable {

    /**
     * Public, and filled in place by both constructors. It starts empty, so a JSON object without
     * options, and the Parcel constructor, always have a list to append to.
     */
    public ArrayList<PollOption> options = new ArrayList<>();
    private String id;
    private int position;
    private String startDate;
    private String endDate;
    private String question;
    private String questionImage;
    private String multipleChoiceAllowed;
    private String choicesCount;
    private String resultType;
    private String voteLabel;
    private String status;


    /**
     * optString returns an empty string for a missing key, and optInt returns 0 for a missing
     * poll_position, so a sparse JSON object still yields a Poll. A null argument leaves every
     * string field null and options empty.
     */
    public Poll(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                setId(jsonObject.optString("id"));
                setStartDate(jsonObject.optString("sdt"));
                setEndDate(jsonObject.optString("edt"));
                setQuestion(jsonObject.optString("ques"));
                setQuestionImage(jsonObject.optString("ques_img"));
                setMultipleChoiceAllowed(jsonObject.optString("mc_alwd"));
                setChoicesCount(jsonObject.optString("no_of_choices"));
                setResultType(jsonObject.optString("res_type"));
                setVoteLabel(jsonObject.optString("vb_lbl"));
                setStatus(jsonObject.optString("poll_status"));
                setPosition(jsonObject.optInt("poll_position"));
                // An absent or empty options array leaves the list empty. optJSONObject returns
                // null for entries that are not objects, and PollOption turns a null into an
                // option whose fields are all null, so the list keeps one entry per array element.
                JSONArray vOptions = jsonObject.optJSONArray("options");
                if (vOptions != null && vOptions.length() > 0) {
                    for (int j = 0; j < vOptions.length(); j++) {
                        options.add(new PollOption(vOptions.optJSONObject(j)));
                    }
                }
            } catch (Exception e) {
                // A failure here is only logged. The Poll keeps the fields set so far, and options
                // holds whatever was added before the failure.
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds a Poll from a Parcel through the protected constructor below. newArray supplies
     * typed arrays when the Parcel framework needs them.
     */
    public static final Creator<Poll> CREATOR = new Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel in) {
            return new Poll(in);
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setVoteLabel(String voteLabel) {
        this.voteLabel = voteLabel;
    }

    /**
     * Reverses the usual order. A poll with position 5 compares before one with position 2, since
     * 2 - 5 is negative, so sorting puts higher positions first.
     */
    @Override
    public int compareTo(@NonNull Poll o) {
        return o.position - this.position;
    }


    public String getEndDate() {
        return endDate;
    }

    public String getMultipleChoiceAllowed() {
        return multipleChoiceAllowed;
    }

    public String getChoicesCount() {
        return choicesCount;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getStatus() {
        return status;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public String getQuestion() {
        return question;
    }

    public String getResultType() {
        return resultType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getVoteLabel() {
        return voteLabel;
    }


    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMultipleChoiceAllowed(String multipleChoiceAllowed) {
        this.multipleChoiceAllowed = multipleChoiceAllowed;
    }

    public void setChoicesCount(String choicesCount) {
        this.choicesCount = choicesCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field for field.
     * Adding or moving a field in one place without the other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(question);
        dest.writeString(questionImage);
        dest.writeString(multipleChoiceAllowed);
        dest.writeString(choicesCount);
        dest.writeString(resultType);
        dest.writeString(voteLabel);
        dest.writeString(status);
        dest.writeInt(position);
        dest.writeTypedList(options);
    }

    /**
     * Reads in the same order writeToParcel writes. The options field initializer has already run,
     * so readTypedList appends into an empty list.
     */
    protected Poll(Parcel in) {
        id = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        question = in.readString();
        questionImage = in.readString();
        multipleChoiceAllowed = in.readString();
        choicesCount = in.readString();
        resultType = in.readString();
        voteLabel = in.readString();
        status = in.readString();
        position = in.readInt();
        in.readTypedList(options, PollOption.CREATOR);
    }
}
