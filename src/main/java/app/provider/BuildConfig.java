package app.provider;

import android.app.Application;

/**
 * The factory bodies that the provider lambda groups call, one method per group and selector.
 * The bodies are not in this tree, so each method fails with an exception that names it rather
 * than hand out an invented object.
 */
public final class BuildConfig {
    private BuildConfig() {
    }

    private static Object missing(String name) {
        throw new UnsupportedOperationException(name + ": this factory's body is not in the tree");
    }

    public static Object provideForAppOne0(Application application) {
        return missing("provideForAppOne0");
    }

    public static Object provideForAppOne1(Application application) {
        return missing("provideForAppOne1");
    }

    public static Object provideForAppOne2(Application application) {
        return missing("provideForAppOne2");
    }

    public static Object provideForAppOne3(Application application) {
        return missing("provideForAppOne3");
    }

    public static Object provideForAppOne4(Application application) {
        return missing("provideForAppOne4");
    }

    public static Object provideForAppOne5(Application application) {
        return missing("provideForAppOne5");
    }

    public static Object provideForAppOne6(Application application) {
        return missing("provideForAppOne6");
    }

    public static Object provideForAppOne7(Application application) {
        return missing("provideForAppOne7");
    }

    public static Object provideForAppOne8(Application application) {
        return missing("provideForAppOne8");
    }

    public static Object provideForAppOne9(Application application) {
        return missing("provideForAppOne9");
    }

    public static Object provideForAppOne10(Application application) {
        return missing("provideForAppOne10");
    }

    public static Object provideForAppOne11(Application application) {
        return missing("provideForAppOne11");
    }

    public static Object provideForAppOne12(Application application) {
        return missing("provideForAppOne12");
    }

    public static Object provideForAppOne13(Application application) {
        return missing("provideForAppOne13");
    }

    public static Object provideForAppOne14(Application application) {
        return missing("provideForAppOne14");
    }

    public static Object provideForAppOne15(Application application) {
        return missing("provideForAppOne15");
    }

    public static Object provideForAppOne16(Application application) {
        return missing("provideForAppOne16");
    }

    public static Object provideForAppOne17(Application application) {
        return missing("provideForAppOne17");
    }

    public static Object provideForAppOne18(Application application) {
        return missing("provideForAppOne18");
    }

    public static Object provideForAppOne19(Application application) {
        return missing("provideForAppOne19");
    }

    public static Object provideForAppOne20(Application application) {
        return missing("provideForAppOne20");
    }

    public static Object provideForAppOne21(Application application) {
        return missing("provideForAppOne21");
    }

    public static Object provideForAppOne22(Application application) {
        return missing("provideForAppOne22");
    }

    public static Object provideForAppOne23(Application application) {
        return missing("provideForAppOne23");
    }

    public static Object provideForAppOne24(Application application) {
        return missing("provideForAppOne24");
    }

    public static Object provideForAppOne25(Application application) {
        return missing("provideForAppOne25");
    }

    public static Object provideForAppOne26(Application application) {
        return missing("provideForAppOne26");
    }

    public static Object provideForAppOne27(Application application) {
        return missing("provideForAppOne27");
    }

    public static Object provideForAppOne28(Application application) {
        return missing("provideForAppOne28");
    }

    public static Object provideForAppOne29(Application application) {
        return missing("provideForAppOne29");
    }

    public static Object provideForAppTwo0(Application application) {
        return missing("provideForAppTwo0");
    }

    public static Object provideForAppTwo1(Application application) {
        return missing("provideForAppTwo1");
    }

    public static Object provideForAppTwo2(Application application) {
        return missing("provideForAppTwo2");
    }

    public static Object provideForAppTwo3(Application application) {
        return missing("provideForAppTwo3");
    }

    public static Object provideForAppTwo4(Application application) {
        return missing("provideForAppTwo4");
    }

    public static Object provideForAppTwo5(Application application) {
        return missing("provideForAppTwo5");
    }

    public static Object provideForAppTwo6(Application application) {
        return missing("provideForAppTwo6");
    }

    public static Object provideForAppTwo7(Application application) {
        return missing("provideForAppTwo7");
    }

    public static Object provideForAppTwo8(Application application) {
        return missing("provideForAppTwo8");
    }

    public static Object provideForAppTwo9(Application application) {
        return missing("provideForAppTwo9");
    }

    public static Object provideForAppTwo10(Application application) {
        return missing("provideForAppTwo10");
    }

    public static Object provideForAppTwo11(Application application) {
        return missing("provideForAppTwo11");
    }

    public static Object provideForAppTwo12(Application application) {
        return missing("provideForAppTwo12");
    }

    public static Object provideForAppTwo13(Application application) {
        return missing("provideForAppTwo13");
    }

    public static Object provideForAppTwo14(Application application) {
        return missing("provideForAppTwo14");
    }

    public static Object provideForAppTwo15(Application application) {
        return missing("provideForAppTwo15");
    }

    public static Object provideForAppTwo16(Application application) {
        return missing("provideForAppTwo16");
    }

    public static Object provideForAppTwo17(Application application) {
        return missing("provideForAppTwo17");
    }

    public static Object provideForAppTwo18(Application application) {
        return missing("provideForAppTwo18");
    }

    public static Object provideForAppTwo19(Application application) {
        return missing("provideForAppTwo19");
    }

    public static Object provideForAppTwo20(Application application) {
        return missing("provideForAppTwo20");
    }

    public static Object provideForAppTwo21(Application application) {
        return missing("provideForAppTwo21");
    }

    public static Object provideForAppTwo22(Application application) {
        return missing("provideForAppTwo22");
    }

    public static Object provideForAppTwo23(Application application) {
        return missing("provideForAppTwo23");
    }

    public static Object provideForAppTwo24(Application application) {
        return missing("provideForAppTwo24");
    }

    public static Object provideForAppTwo25(Application application) {
        return missing("provideForAppTwo25");
    }

    public static Object provideForAppTwo26(Application application) {
        return missing("provideForAppTwo26");
    }

    public static Object provideForAppTwo27(Application application) {
        return missing("provideForAppTwo27");
    }

    public static Object provideForAppTwo28(Application application) {
        return missing("provideForAppTwo28");
    }

    public static Object provideForAppTwo29(Application application) {
        return missing("provideForAppTwo29");
    }

    public static Object provideForAppThree0(Application application) {
        return missing("provideForAppThree0");
    }

    public static Object provideForAppThree1(Application application) {
        return missing("provideForAppThree1");
    }

    public static Object provideForAppThree2(Application application) {
        return missing("provideForAppThree2");
    }

    public static Object provideForAppThree3(Application application) {
        return missing("provideForAppThree3");
    }

    public static Object provideForAppThree4(Application application) {
        return missing("provideForAppThree4");
    }

    public static Object provideForAppThree5(Application application) {
        return missing("provideForAppThree5");
    }

    public static Object provideForAppThree6(Application application) {
        return missing("provideForAppThree6");
    }

    public static Object provideForAppThree7(Application application) {
        return missing("provideForAppThree7");
    }

    public static Object provideForAppThree8(Application application) {
        return missing("provideForAppThree8");
    }

    public static Object provideForAppThree9(Application application) {
        return missing("provideForAppThree9");
    }

    public static Object provideForAppThree10(Application application) {
        return missing("provideForAppThree10");
    }

    public static Object provideForAppThree11(Application application) {
        return missing("provideForAppThree11");
    }

    public static Object provideForAppThree12(Application application) {
        return missing("provideForAppThree12");
    }

    public static Object provideForAppThree13(Application application) {
        return missing("provideForAppThree13");
    }

    public static Object provideForAppThree14(Application application) {
        return missing("provideForAppThree14");
    }

    public static Object provideForAppThree15(Application application) {
        return missing("provideForAppThree15");
    }

    public static Object provideForAppThree16(Application application) {
        return missing("provideForAppThree16");
    }

    public static Object provideForAppThree17(Application application) {
        return missing("provideForAppThree17");
    }

    public static Object provideForAppThree18(Application application) {
        return missing("provideForAppThree18");
    }

    public static Object provideForAppThree19(Application application) {
        return missing("provideForAppThree19");
    }

    public static Object provideForAppThree20(Application application) {
        return missing("provideForAppThree20");
    }

    public static Object provideForAppThree21(Application application) {
        return missing("provideForAppThree21");
    }

    public static Object provideForAppThree22(Application application) {
        return missing("provideForAppThree22");
    }

    public static Object provideForAppThree23(Application application) {
        return missing("provideForAppThree23");
    }

    public static Object provideForAppThree24(Application application) {
        return missing("provideForAppThree24");
    }

    public static Object provideForAppThree25(Application application) {
        return missing("provideForAppThree25");
    }

    public static Object provideForAppThree26(Application application) {
        return missing("provideForAppThree26");
    }

    public static Object provideForAppThree27(Application application) {
        return missing("provideForAppThree27");
    }

    public static Object provideForAppThree28(Application application) {
        return missing("provideForAppThree28");
    }

    public static Object provideForAppThree29(Application application) {
        return missing("provideForAppThree29");
    }

    public static Object provideForAppFour0(Application application) {
        return missing("provideForAppFour0");
    }

    public static Object provideForAppFour1(Application application) {
        return missing("provideForAppFour1");
    }

    public static Object provideForAppFour2(Application application) {
        return missing("provideForAppFour2");
    }

    public static Object provideForAppFour3(Application application) {
        return missing("provideForAppFour3");
    }

    public static Object provideForAppFour4(Application application) {
        return missing("provideForAppFour4");
    }

    public static Object provideForAppFour5(Application application) {
        return missing("provideForAppFour5");
    }

    public static Object provideForAppFour6(Application application) {
        return missing("provideForAppFour6");
    }

    public static Object provideForAppFour7(Application application) {
        return missing("provideForAppFour7");
    }

    public static Object provideForAppFour8(Application application) {
        return missing("provideForAppFour8");
    }

    public static Object provideForAppFour9(Application application) {
        return missing("provideForAppFour9");
    }

    public static Object provideForAppFour10(Application application) {
        return missing("provideForAppFour10");
    }

    public static Object provideForAppFour11(Application application) {
        return missing("provideForAppFour11");
    }

    public static Object provideForAppFour12(Application application) {
        return missing("provideForAppFour12");
    }

    public static Object provideForAppFour13(Application application) {
        return missing("provideForAppFour13");
    }

    public static Object provideForAppFour14(Application application) {
        return missing("provideForAppFour14");
    }

    public static Object provideForAppFour15(Application application) {
        return missing("provideForAppFour15");
    }

    public static Object provideForAppFour16(Application application) {
        return missing("provideForAppFour16");
    }

    public static Object provideForAppFour17(Application application) {
        return missing("provideForAppFour17");
    }

    public static Object provideForAppFour18(Application application) {
        return missing("provideForAppFour18");
    }

    public static Object provideForAppFour19(Application application) {
        return missing("provideForAppFour19");
    }

    public static Object provideForAppFour20(Application application) {
        return missing("provideForAppFour20");
    }

    public static Object provideForAppFour21(Application application) {
        return missing("provideForAppFour21");
    }

    public static Object provideForAppFour22(Application application) {
        return missing("provideForAppFour22");
    }

    public static Object provideForAppFour23(Application application) {
        return missing("provideForAppFour23");
    }

    public static Object provideForAppFour24(Application application) {
        return missing("provideForAppFour24");
    }

    public static Object provideForAppFour25(Application application) {
        return missing("provideForAppFour25");
    }

    public static Object provideForAppFour26(Application application) {
        return missing("provideForAppFour26");
    }

    public static Object provideForAppFour27(Application application) {
        return missing("provideForAppFour27");
    }

    public static Object provideForAppFour28(Application application) {
        return missing("provideForAppFour28");
    }

    public static Object provideForAppFour29(Application application) {
        return missing("provideForAppFour29");
    }

    public static Object provideForAppFive0(Application application) {
        return missing("provideForAppFive0");
    }

    public static Object provideForAppFive1(Application application) {
        return missing("provideForAppFive1");
    }

    public static Object provideForAppFive2(Application application) {
        return missing("provideForAppFive2");
    }

    public static Object provideForAppFive3(Application application) {
        return missing("provideForAppFive3");
    }

    public static Object provideForAppFive4(Application application) {
        return missing("provideForAppFive4");
    }

    public static Object provideForAppFive5(Application application) {
        return missing("provideForAppFive5");
    }

    public static Object provideForAppFive6(Application application) {
        return missing("provideForAppFive6");
    }

    public static Object provideForAppFive7(Application application) {
        return missing("provideForAppFive7");
    }

    public static Object provideForAppFive8(Application application) {
        return missing("provideForAppFive8");
    }

    public static Object provideForAppFive9(Application application) {
        return missing("provideForAppFive9");
    }

    public static Object provideValue0() {
        return missing("provideValue0");
    }

    public static Object provideValue1() {
        return missing("provideValue1");
    }

    public static Object provideValue2() {
        return missing("provideValue2");
    }

    public static Object provideValue3() {
        return missing("provideValue3");
    }

    public static Object provideValue4() {
        return missing("provideValue4");
    }

    public static Object provideValue5() {
        return missing("provideValue5");
    }

    public static Object provideValue6() {
        return missing("provideValue6");
    }

    public static Object provideValue7() {
        return missing("provideValue7");
    }

    public static Object provideValue8() {
        return missing("provideValue8");
    }

    public static Object provideValue9() {
        return missing("provideValue9");
    }

    public static Object provideValue10() {
        return missing("provideValue10");
    }

    public static Object provideValue11() {
        return missing("provideValue11");
    }

    public static Object provideValue12() {
        return missing("provideValue12");
    }

    public static Object provideValue13() {
        return missing("provideValue13");
    }

    public static Object provideValue14() {
        return missing("provideValue14");
    }

    public static Object provideValue15() {
        return missing("provideValue15");
    }

    public static Object provideValue16() {
        return missing("provideValue16");
    }

    public static Object provideValue17() {
        return missing("provideValue17");
    }

    public static Object provideValue18() {
        return missing("provideValue18");
    }

    public static Object provideValue19() {
        return missing("provideValue19");
    }

    public static Object provideValue20() {
        return missing("provideValue20");
    }

    public static Object provideValue21() {
        return missing("provideValue21");
    }

    public static Object provideValue22() {
        return missing("provideValue22");
    }

    public static Object provideValue23() {
        return missing("provideValue23");
    }

    public static Object provideValue24() {
        return missing("provideValue24");
    }

    public static Object provideValue25() {
        return missing("provideValue25");
    }

    public static Object provideValue26() {
        return missing("provideValue26");
    }

    public static Object provideValue27() {
        return missing("provideValue27");
    }

    public static Object provideValue28() {
        return missing("provideValue28");
    }

    public static Object provideValue29() {
        return missing("provideValue29");
    }

    public static Object provideSharedValue0() {
        return missing("provideSharedValue0");
    }

    public static Object provideSharedValue1() {
        return missing("provideSharedValue1");
    }

    public static Object provideSharedValue2() {
        return missing("provideSharedValue2");
    }

    public static Object provideSharedValue3() {
        return missing("provideSharedValue3");
    }

    public static Object provideSharedValue4() {
        return missing("provideSharedValue4");
    }

    public static Object provideSharedValue5() {
        return missing("provideSharedValue5");
    }

    public static Object provideSharedValue6() {
        return missing("provideSharedValue6");
    }

    public static Object provideSharedValue7() {
        return missing("provideSharedValue7");
    }

    public static Object provideSharedValue8() {
        return missing("provideSharedValue8");
    }
}
