/*
 * Draws a fixed-size info panel whose text is rebuilt on every paint from the static snapshot in
 * WheelStateHandler, so the countdown advances with no extra messages. paint builds the body,
 * draws the art and headings, then wraps the body into lines on '|' or newline, or when a line
 * grows wider than the text area, and draws only the lines inside the visible band shifted by
 * scroll. Each tick, mouse-wheel steps are added to scroll, and the next paint clamps it to the
 * content height.
 */
package com.valvatro.client.gui;

import com.valvatro.client.handler.WheelStateHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Mouse;

/** The live info window showing the player's spins and the free-spin timer. */
public final class GuiWheelInfo extends Canvas {

    private static final ResourceLocation ART =
            new ResourceLocation("valvatro:textures/gui/info.png");

    private static final int WIDE = 384, HIGH = 256, TEXT_X = 24, TEXT_Y = 64, TEXT_W = 336, TEXT_H = 168;

    private final String title = "Колесо Удачи";
    private final String caption = "Информация";
    private String body = "";
    private int scroll;

    public GuiWheelInfo() {
        super(WIDE, HIGH);
    }

    private static String buildBody() {
        int spins = WheelStateHandler.cachedSpins;
        int cap = WheelStateHandler.cachedMaxSpins;
        StringBuilder s = new StringBuilder();
        s.append("\u00a77Доступно прокруток: \u00a79").append(spins).append('|');
        // A cap of 0 means no cap, so this branch runs only when a positive cap has been reached
        // and the countdown line would not apply.
        if (cap > 0 && spins >= cap) {
            s.append("\u00a77Накоплен максимум прокруток - таймер на паузе.");
        } else {
            long left = WheelStateHandler.secondsToNextSpin();
            s.append("\u00a77До бесплатной прокрутки: \u00a79")
                    .append(String.format("%02d:%02d:%02d", left / 3600, (left % 3600) / 60, left % 60));
        }
        return s.toString();
    }

    @Override
    protected void paint() {
        body = buildBody();
        sheet(ART);
        art(0, 0, WIDE, HIGH, 0, 0);

        // When button reports true, the call on field_73882_e runs and the rest of this frame is
        // skipped.
        if (button(338, 14, 20, 20, 0, HIGH)) {
            field_73882_e.func_71373_a(null);
            return;
        }
        middle(title, WIDE / 2, 16, 0xD7C78D, 2.0F);
        middle(caption, WIDE / 2, 40, 0xFFFFFF, 1.0F);

        List<String> lines = wrap(body, TEXT_W);
        int total = lines.size() * 10;
        // Keeps scroll between 0 and the overflow: 20 lines make 200 px, so with a 168 px area
        // scroll stays in 0..32, and content shorter than the area pins it at 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, total - TEXT_H)));

        for (int i = 0; i < lines.size(); i++) {
            int yy = TEXT_Y + i * 10 - scroll;
            // Skips lines outside the band from 8 px above the text top to its bottom edge.
            if (yy < TEXT_Y - 8 || yy > TEXT_Y + TEXT_H) continue;
            text(lines.get(i), TEXT_X, yy, 0xFFFFFF, 1.0F);
        }

        if (body.length() == 0) {
            middle("Пусто", WIDE / 2, TEXT_Y + 56, 0x9AA0A8, 1.0F);
        }
    }

    private List<String> wrap(String s, int maxW) {
        List<String> out = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\n' || c == '|') {
                out.add(cur.toString());
                cur = new StringBuilder();
                continue;
            }
            cur.append(c);
            // The line is measured after every appended character; once it is wider than maxW,
            // that last character starts the next line, so breaks can fall mid-word.
            if (mc().field_71466_p.func_78256_a(cur.toString()) > maxW) {
                out.add(cur.substring(0, cur.length() - 1));
                cur = new StringBuilder(String.valueOf(c));
            }
        }
        out.add(cur.toString());
        return out;
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        int dir = Mouse.getDWheel();
        // Any positive wheel delta scrolls up 10 px and any negative delta scrolls down 10 px,
        // whatever its size.
        if (dir != 0) scroll += dir > 0 ? -10 : 10;
    }

    @Override
    protected void keyed(char c, int key) {
        if (key == 1 || key == field_73882_e.field_71474_y.field_74315_B.field_74512_d) {
            field_73882_e.func_71373_a(null);
        }
    }
}
