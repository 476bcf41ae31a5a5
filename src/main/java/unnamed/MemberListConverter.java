package unnamed;

import com.garnenix.us.maga.api.entity.Member;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores a member list in one text column as a JSON array, and reads it back. Null stays null
 * both ways.
 */
public class MemberListConverter {
    public final Gson gson = new Gson();

    public String memberListToString(List<Member> members) {
        if (members == null) {
            return null;
        }
        return gson.toJson(members);
    }

    public List<Member> stringToMemberList(String value) {
        if (value == null) {
            return null;
        }
        return gson.fromJson(value, new TypeToken<List<Member>>() {
        }.getType());
    }
}
