package gz.calrovia.pedometer.db;

import gz.calrovia.pedometer.model.Member;

import java.util.List;

/** Members (profiles) of the accounts, by member id or by account id. */
public class MemberDao {

	private final RecordTable<Member> table;

	MemberDao(DataManager manager) {
		table = new RecordTable<Member>(manager, "member", Member.class);
	}

	/** The member with this member id, else the first of the account with this id. */
	public Member getMember(String id) {
		if (id == null) {
			return null;
		}
		Member member = table.find(id);
		if (member == null) {
			List<Member> ofAccount = table.findByUser(id);
			member = ofAccount.isEmpty() ? null : ofAccount.get(0);
		}
		return member;
	}

	public Member findMember(String id) {
		return getMember(id);
	}

	public Member get(String id) {
		return getMember(id);
	}

	public void saveMember(Member member) {
		table.save(member.getId(), member.getAccountId(), member, true);
	}

	public void updateMember(Member member) {
		saveMember(member);
	}

	public void update(Member member) {
		saveMember(member);
	}

	public void save(Member member) {
		saveMember(member);
	}
}
