package rows;

/** The screen a settings group is bound for (SettingGroupView.bind). */
public interface SettingHost {
}
